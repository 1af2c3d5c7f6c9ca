/*
 * Checks TypeFragment, page 2 of MainActivity's pager. It covers the ten category tabs, the top
 * goods of each category list, and paging of the first list after one failed attempt. It also
 * checks that all ten lists reload when another sort order is chosen, including a reload that
 * fails.
 */
package com.milavio.youquan.ui.main

import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.milavio.youquan.R
import com.milavio.youquan.api.ListOrderManager
import com.milavio.youquan.chooseOrder
import com.milavio.youquan.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.dataoke.DataokeStandIn

@RunWith(RobolectricTestRunner::class)
class TypeFragmentTest {

    @Before
    fun start() {
        DataokeStandIn.start()
        // The order lives on a shared instance, so each test resets it to 0 first.
        ListOrderManager.instance.saveListOrder(0)
    }

    /**
     * Text of the given view in the first laid-out row, or null while the list has no child yet.
     */
    private fun RecyclerView.first(id: Int) = getChildAt(0)?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun tenCategoriesLoadAndReloadInTheChosenOrder() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.vpContent)
        val type = (pager.adapter as FragmentPagerAdapter).getItem(2) as TypeFragment
        pager.currentItem = 2
        val tabs = type.view!!.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("女装", "男装", "内衣", "母婴", "化妆品", "居家", "鞋包配饰", "美食", "文体车品", "数码家电"),
                (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val pages = type.view!!.findViewById<ViewPager>(R.id.vpContent).adapter as FragmentPagerAdapter
        val lists = (0 until 10).map { pages.getItem(it).view!!.findViewById<RecyclerView>(R.id.rvContent) }
        waitUntil { lists.all { it.first(R.id.tvTitle) != null } }
        assertEquals(listOf("韩版碎花连衣裙", "百搭纯棉T恤", "经典文胸", "新款婴儿湿巾", "纯棉保湿面膜", "加厚抽纸",
                "网红运动鞋", "简约坚果零食", "爆款中性笔", "ins风数据线"), lists.map { it.first(R.id.tvTitle) })
        DataokeStandIn.failing = true
        try {
            lists[0].scrollToPosition(59)
            waitUntil { ShadowToast.showedToast("服务器异常：500") }
        } finally {
            DataokeStandIn.failing = false
        }
        lists[0].scrollToPosition(0)
        waitUntil { true }
        lists[0].scrollToPosition(59)
        // 83 = 60 from page 1 plus the 23 left for this category on a shorter page 2.
        waitUntil { lists[0].adapter!!.itemCount == 83 }
        // Back at the top, so first() reads each list's top row once the order changes.
        lists[0].scrollToPosition(0)

        chooseOrder(main, "价格从高到低")
        assertEquals("price_h", ListOrderManager.instance.order)
        // With the dearest goods first, the test expects 149.0 at the top of all ten categories.
        waitUntil { lists.all { it.first(R.id.tvPrice) == "149.0" } }

        DataokeStandIn.failing = true
        try {
            chooseOrder(main, "最新")
            waitUntil { ShadowToast.showedToast("服务器异常：500") }
        } finally {
            DataokeStandIn.failing = false
        }
    }
}
