package com.milavio.youquan.ui.main

import android.os.Bundle
import com.milavio.android.support.base.BaseActivity
import com.milavio.youquan.R
import com.milavio.youquan.adapter.MainFragmentPagerAdapter
import com.milavio.youquan.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_main.*

/**
 * Home: the four pages in a pager with a tab bar below; the toolbar over them carries the page's
 * menu.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initViews()
    }

    override fun initViews() {
        setSupportActionBar(toolbar)
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        vpContent.adapter = MainFragmentPagerAdapter(supportFragmentManager,
                listOf(MainFragment(), MainHotFragment(), TypeFragment(), UserFragment()))
        vpContent.offscreenPageLimit = 3
        tabLayout.setupWithViewPager(vpContent)
        // The pager adapter gives no titles.
        listOf("首页", "热门", "分类", "我的").forEachIndexed { i, text -> tabLayout.getTabAt(i)?.setText(text) }
    }
}
