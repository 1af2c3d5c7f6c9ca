/*
 * Opens Taobao pages (any URL, the shopping cart, the order list) from a given Activity through
 * the Baichuan AlibcTrade SDK. Each method builds a page object, native show params and an
 * extra-parameter map carrying isv_code, then passes them to AlibcTrade.show with the caller's
 * callback. No state is kept between calls, and openCouponLink simply forwards to openTaobaoUrl.
 */
package com.milavio.youquan.utils

import android.app.Activity

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage
import com.alibaba.baichuan.android.trade.page.AlibcPage

import java.util.HashMap

object TaobaoUtils {

    fun openCouponLink(
        activity: Activity,
        url: String,
        alibcTradeCallback: AlibcTradeCallback
    ) {
        // Coupon links get exactly the same page type, show params and isv_code as any other URL.
        openTaobaoUrl(activity, url, alibcTradeCallback)
    }

    /**
     * 通过 URL 打开淘宝页面
     *
     * @param url 淘宝 URL
     */
    fun openTaobaoUrl(
        activity: Activity,
        url: String,
        alibcTradeCallback: AlibcTradeCallback
    ) {
        val alibcPage = AlibcPage(url)
        // A fresh map is built on every call, so entries never carry over between openings.
        val exParams: MutableMap<String, String?> = HashMap()
        exParams["isv_code"] = "appisvcode"
        // The second show-param flag is true here, while the cart and order pages pass false.
        AlibcTrade.show(
            activity,
            alibcPage,
            AlibcShowParams(OpenType.Native, true),
            null,
            exParams,
            alibcTradeCallback
        )
    }

    /**
     * 打开购物车视图
     */
    fun openMyCarts(activity: Activity, alibcTradeCallback: AlibcTradeCallback) {
        val showParams = AlibcShowParams(OpenType.Native, false)
        //添加自定义参数
        val exParams: MutableMap<String, String?> = HashMap()
        exParams["isv_code"] = "appisvcode"
        AlibcTrade.show(activity, AlibcMyCartsPage(), showParams, null, exParams, alibcTradeCallback)
    }

    /**
     * 打开我的订单的页面
     */
    fun openMyOrders(activity: Activity, alibcTradeCallback: AlibcTradeCallback) {
        /**
         * AlibcMyOrdersPage
         * @param orderType  0，我的订单=订单列表页   1，已买到的宝贝=已买到的宝贝列表页
         * @param isAllOrder true,全部订单页;false,待发货页
        */
        val showParams = AlibcShowParams(OpenType.Native, false)
        //添加自定义参数
        val exParams: MutableMap<String, String?> = HashMap()
        exParams["isv_code"] = "appisvcode"
        // Per the note above, 0 and true select the order list page showing all orders.
        AlibcTrade.show(activity, AlibcMyOrdersPage(0, true), showParams, null, exParams, alibcTradeCallback)
    }
}
