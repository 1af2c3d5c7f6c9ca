/*
 * Exercises MainFragment inside MainActivity against DataokeStandIn. It covers the first load,
 * paging to the end, a failed page asked for again, pull-to-refresh, a start with the server
 * failing, and the banner and buttons. Each page adds 60 rows and the last adds 20, giving 61,
 * 121, 181 and 201.
 */
package com.milavio.youquan.ui.main

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.milavio.youquan.R
import com.milavio.youquan.bean.GoodsBean
import com.milavio.youquan.ui.GoodsDetailActivity
import com.milavio.youquan.ui.PopularActivity
import com.milavio.youquan.ui.SaleListActivity
import com.milavio.youquan.ui.nine.NineActivity
import com.milavio.youquan.waitUntil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.dataoke.DataokeStandIn

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {

    @Before
    fun setUp() = DataokeStandIn.start()

    @After
    fun tearDown() {
        // Runs even after a failed assertion, so later tests get normal answers.
        DataokeStandIn.failing = false
    }

    private fun rows(v: View) = v.findViewById<RecyclerView>(R.id.rvContent).adapter!!.itemCount

    private fun scrollToEnd(v: View) = v.findViewById<RecyclerView>(R.id.rvContent).let {
        it.scrollToPosition(it.adapter!!.itemCount - 1)
        // One looper pass lets the scroll's load-more request start.
        waitUntil { true }
    }

    @Test
    fun loadsPagesRefreshesAndShowsCacheThenError() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val v = main.get().supportFragmentManager.fragments.first { it is MainFragment }.view!!
        val srl = v.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // Waits for the rows and for the refresh to settle, so later scrolls find the layout idle.
        waitUntil { rows(v) == 61 && srl.state == RefreshState.None }
        val banner = v.findViewById<Banner>(R.id.banner)
        assertEquals(5, (banner.getChildAt(0) as ViewPager).adapter!!.count)

        // a failed load-more is asked for again, not skipped
        DataokeStandIn.failing = true
        scrollToEnd(v)
        waitUntil { ShadowToast.showedToast("服务器异常：500") }
        DataokeStandIn.failing = false
        ShadowToast.reset()
        // Returning to the top, then to the end again, fires load-more anew. It reaches 121, not
        // 181, so the failed page was requested again.
        v.findViewById<RecyclerView>(R.id.rvContent).scrollToPosition(0)
        waitUntil { true }
        for (n in listOf(121, 181, 201)) {
            scrollToEnd(v)
            waitUntil { rows(v) == n }
        }
        // Past the last page, scrolling to the end starts nothing and the layout stays idle.
        scrollToEnd(v)
        assertEquals(RefreshState.None, srl.state)
        val rv = v.findViewById<RecyclerView>(R.id.rvContent)
        assertEquals("气质短裤", rv.getChildAt(rv.childCount - 1).findViewById<TextView>(R.id.tvTitle).text)

        rv.scrollToPosition(0)
        // Refreshing resets the list to the first page's 61 rows.
        srl.autoRefresh()
        waitUntil { rows(v) == 61 && srl.state == RefreshState.None }
        main.pause().stop().destroy()

        // With the servers failing from the start, the new activity still shows 61 rows, taken
        // from the earlier successful load. It also toasts the server error.
        DataokeStandIn.failing = true
        val v2 = Robolectric.buildActivity(MainActivity::class.java).setup().get()
                .supportFragmentManager.fragments.first { it is MainFragment }.view!!
        waitUntil { rows(v2) == 61 && ShadowToast.getTextOfLatestToast() == "服务器异常：500" }
        val srl2 = v2.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        assertEquals(RefreshState.None, srl2.state)
        // The classic header shows its failure text once the refresh has failed.
        assertEquals("刷新失败", (0 until srl2.childCount).map { srl2.getChildAt(it) }.filterIsInstance<ClassicsHeader>().single().text)
    }

    @Test
    fun headerOpensBannerGoodsAndLists() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val v = main.supportFragmentManager.fragments.first { it is MainFragment }.view!!
        waitUntil { rows(v) == 61 }
        val pager = v.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        // The banner is set to its first slide, 1083.
        pager.currentItem = 0
        waitUntil { true }
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("1083", (detail.getSerializableExtra("goodsBean") as GoodsBean).id)
        // nextStartedActivity removes what it returns, so each check reads the click just made.
        listOf(R.id.btnNine to NineActivity::class.java, R.id.btnPopular to PopularActivity::class.java,
                R.id.btnSale to SaleListActivity::class.java).forEach { (id, c) ->
            v.findViewById<View>(id).performClick()
            assertEquals(c.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }
}
