/*
 * Hosts the category tabs: ten fixed TypeBean id and name pairs feed a TypeFragmentPagerAdapter in
 * a ViewPager, which is linked to tabLayout. An options menu item opens a bottom sheet of list
 * orders, and the chosen value is passed to ListOrderManager.saveListOrder.
 */
package com.milavio.youquan.ui.main

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.RelativeLayout
import com.cocosw.bottomsheet.BottomSheet
import com.milavio.android.support.base.BaseFragment
import com.milavio.youquan.R
import com.milavio.youquan.adapter.TypeFragmentPagerAdapter
import com.milavio.youquan.api.ListOrderManager
import com.milavio.youquan.bean.TypeBean
import com.milavio.youquan.utils.StatusBarUtil
import kotlinx.android.synthetic.main.fragment_type.*

/**
 * 分类主页
 */
class TypeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_type
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    // The sheet is built on the first menu tap. The listener dismisses it and saves the `which`
    // value unchanged.
    private val listOrderBottomSheet by lazy {
        BottomSheet.Builder(activity!!)
            .title(R.string.list_order)

            .sheet(R.menu.menu_list_order)

            .listener { dialog, which ->
                dialog.dismiss()
                ListOrderManager.instance.saveListOrder(which)
            }
            .build()
    }


    private val adapter by lazy {
        // The tab order follows this list, not the ids, so the second tab carries id 9.
        val listData = ArrayList<TypeBean>().apply {
            add(TypeBean(1, "女装"))
            add(TypeBean(9, "男装"))
            add(TypeBean(10, "内衣"))
            add(TypeBean(2, "母婴"))
            add(TypeBean(3, "化妆品"))
            add(TypeBean(4, "居家"))
            add(TypeBean(5, "鞋包配饰"))
            add(TypeBean(6, "美食"))
            add(TypeBean(7, "文体车品"))
            add(TypeBean(8, "数码家电"))
        }

        TypeFragmentPagerAdapter(childFragmentManager, listData)
    }

    override fun initViews() {

        if (vpContent.adapter == null) {
            vpContent.adapter = adapter
            // Setting the limit to the page count, 10 here, keeps every category page alive, so
            // switching tabs does not recreate them.
            vpContent.offscreenPageLimit = adapter.count
            tabLayout.setupWithViewPager(vpContent)

            val statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext)
            val actionBarHeight = StatusBarUtil.getActionBarHeight(mContext)

            val params = layoutTablayout.layoutParams

            // The top offset only applies when the parent is a RelativeLayout; with any other
            // params type the tabs get no extra margin.
            if (params is RelativeLayout.LayoutParams) {
                params.topMargin = statusBarHeight + actionBarHeight

            }
        }


    }

    override fun lazyLoadData() {
    }


    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_main_type, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // Only the order item is handled here; super is still called for every item.
        if (item?.itemId == R.id.menu_order) {
            listOrderBottomSheet.show()
        }

        return super.onOptionsItemSelected(item)
    }

}
