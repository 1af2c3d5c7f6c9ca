/*
 * Opens GoodsDetailActivity against DataokeStandIn with a GoodsBean extra and checks the screen
 * after loading. It covers the fetched fields, the recommendations, the toolbar fade tied to
 * scrolling, the share text, the buy link and the failure paths. When given an id, open waits for
 * the refresh layout to return to None, which these tests treat as the load being done.
 */
package com.milavio.youquan.ui

import android.content.Intent
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.milavio.youquan.R
import com.milavio.youquan.bean.GoodsBean
import com.milavio.youquan.waitUntil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.dataoke.DataokeStandIn

@RunWith(RobolectricTestRunner::class)
class GoodsDetailActivityTest {

    @Before
    fun start() = DataokeStandIn.start()

    // As GoodsDetailActivity.startActivity does; a list item carries id, title and price.
    private fun open(id: String?): GoodsDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity::class.java)
        // The extra has only id, title and a 9.9 price, like a list row.
        if (id != null) intent.putExtra("goodsBean", GoodsBean(id, "标题$id", "9.9", "", "", "", ""))
        val a = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        // With no id there is no extra and no load to wait for. The activity is expected to
        // finish.
        if (id != null) waitUntil { a.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state == RefreshState.None }
        return a
    }

    private fun buy(a: GoodsDetailActivity) = a.findViewById<View>(R.id.btnBuy)

    @Test
    fun showsItemThenRecordAndRecommendations() {
        val a = open("1001")
        assertEquals(View.VISIBLE, buy(a).visibility)
        // The title comes from the intent's bean.
        assertEquals("标题1001", a.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("好评如潮", a.findViewById<TextView>(R.id.tvIntroduce).text)
        // The price shows 14.9 rather than the intent's 9.9, so it comes from the fetched record.
        assertEquals("14.9", a.findViewById<TextView>(R.id.tvPrice).text)
        // Eighty-two rows, the same count that getRecommendList parses for item 1001.
        assertEquals(82, a.findViewById<RecyclerView>(R.id.rvContent).adapter!!.itemCount)
    }

    @Test
    fun toolbarFadesAndShareCarriesId() {
        val a = open("1001")
        val blur = a.findViewById<View>(R.id.blurToolbar)
        // Alpha is 0 at the top and about 0.5 at half of fadeDistance.
        assertEquals(0f, blur.alpha)
        a.findViewById<NestedScrollView>(R.id.nestedScrollView).scrollTo(0, (a.fadeDistance / 2).toInt())
        assertEquals(0.5f, blur.alpha, 0.01f)
        // At half the distance the title is still empty. It switches to the item title just past
        // 0.8 × fadeDistance.
        assertEquals("", a.title.toString())
        a.findViewById<NestedScrollView>(R.id.nestedScrollView).scrollTo(0, (a.fadeDistance * 0.8f).toInt() + 1)
        assertEquals("标题1001", a.title.toString())

        shadowOf(a).clickMenuItem(R.id.menu_share)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("id=1001&"))
    }

    @Test
    fun buyOpensCouponLink() {
        val a = open("1001")
        buy(a).performClick()
        // The buy button starts a view of item 1001's coupon link, and no dialog is left showing.
        assertEquals("https://uland.taobao.com/coupon/edetail?activityId=b8c37e33defde51c&pid=YOUR_PID&itemId=501406932606",
                shadowOf(a).nextStartedActivity.dataString)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun withoutCouponOrGoodsOrData() {
        // Item 1004 is the case without a coupon: the click only shows a toast and starts nothing.
        val noCoupon = open("1004")
        buy(noCoupon).performClick()
        assertEquals("数据错误，领券失败", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(noCoupon).nextStartedActivity)

        assertTrue(open(null).isFinishing)

        // Either half of the detail failing fails it: the record missing, then the recommendations.
        for (fail in listOf({ open("9999") }, { answering("site", 500, "") { open("1001") } })) {
            // Clearing toasts first makes each loop check its own message. Both failures also hide
            // the buy button.
            ShadowToast.reset()
            val a = fail()
            assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, buy(a).visibility)
        }
    }
}
