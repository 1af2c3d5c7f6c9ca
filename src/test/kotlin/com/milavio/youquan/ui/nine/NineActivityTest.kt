/*
 * Checks NineActivity against DataokeStandIn. It expects eleven tabs, each with a goods list whose
 * first row is priced at most 9.9, and paging of the first list.
 */
package com.milavio.youquan.ui.nine

import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.milavio.youquan.R
import com.milavio.youquan.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.dataoke.DataokeStandIn

@RunWith(RobolectricTestRunner::class)
class NineActivityTest {

    @Before
    fun start() = DataokeStandIn.start()

    @Test
    fun elevenTabsListTheirNineGoods() {
        val nine = Robolectric.buildActivity(NineActivity::class.java).setup().get()
        val tabs = nine.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("全部", "女装", "男装", "内衣", "母婴", "化妆品", "居家", "鞋包配饰", "美食", "文体车品", "数码家电"),
                (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val pages = nine.findViewById<ViewPager>(R.id.vpContent).adapter as FragmentPagerAdapter
        val lists = (0 until 11).map { pages.getItem(it).view!!.findViewById<RecyclerView>(R.id.rvContent) }
        val price = { l: RecyclerView -> l.getChildAt(0)?.findViewById<TextView>(R.id.tvPrice)?.text?.toString() }
        waitUntil { lists.all { price(it) != null } }
        // The first two lists get a full page of 60; each other category has only 3 goods at 9.9
        // or less.
        assertEquals(listOf(60, 60) + List(9) { 3 }, lists.map { it.adapter!!.itemCount })
        assertTrue(lists.all { price(it)!!.toDouble() <= 9.9 })
        lists[0].scrollToPosition(59)
        // 100 = 60 + a second page of 40.
        waitUntil { lists[0].adapter!!.itemCount == 100 }
    }
}
