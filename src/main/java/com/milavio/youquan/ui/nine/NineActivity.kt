/*
 * Hosts a tabbed pager of category pages, one tab per TypeBean, under a toolbar with an immersive
 * status bar. onCreate inflates the layout and then calls initViews, which connects the toolbar,
 * pager and tabs. The first access in initViews builds the adapter.
 */
package com.milavio.youquan.ui.nine

import android.os.Bundle
import com.milavio.android.support.base.BaseActivity
import com.milavio.youquan.R
import com.milavio.youquan.adapter.TypeFragmentPagerAdapter
import com.milavio.youquan.bean.TypeBean
import com.milavio.youquan.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_nine.*

class NineActivity : BaseActivity() {

    // Built once, on first use. Tab order is not id order: tab 2 holds id 9 and tab 3 holds id 10,
    // so a tab's position and its TypeBean id can differ.
    private val adapter: TypeFragmentPagerAdapter by lazy {
        val newList = ArrayList<TypeBean>()
        newList.add(TypeBean(0, "全部"))
        newList.add(TypeBean(1, "女装"))
        newList.add(TypeBean(9, "男装"))
        newList.add(TypeBean(10, "内衣"))
        newList.add(TypeBean(2, "母婴"))
        newList.add(TypeBean(3, "化妆品"))
        newList.add(TypeBean(4, "居家"))
        newList.add(TypeBean(5, "鞋包配饰"))
        newList.add(TypeBean(6, "美食"))
        newList.add(TypeBean(7, "文体车品"))
        newList.add(TypeBean(8, "数码家电"))
        TypeFragmentPagerAdapter(supportFragmentManager, newList, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nine)
        // initViews runs after setContentView because synthetic view access needs the inflated
        // layout.
        initViews()
    }

    override fun initViews() {
        setSupportActionBar(toolbar)
        displayHomeAsUpEnabled()
        vpContent.adapter = adapter
        // Setting the limit to the page count (11 here) keeps every category page alive instead of
        // rebuilding pages on swipes.
        vpContent.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(vpContent)
        StatusBarUtil.darkMode(this, false)
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        StatusBarUtil.setPaddingSmart(this, blurToolbar)
    }
}
