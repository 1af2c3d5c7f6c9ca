// Stand-in for the Taobao trade SDK's page opener: opens the page's address with a VIEW intent.
package com.alibaba.baichuan.android.trade

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.TradeResult
import com.alibaba.baichuan.android.trade.page.AlibcPage

object AlibcTrade {

    /**
     * showParams and taokeParams go unused here, unlike the Baichuan SDK, which opens pages per
     * showParams.
     */
    fun show(
        activity: Activity,
        page: AlibcPage,
        showParams: AlibcShowParams,
        taokeParams: Any?,
        exParams: Map<String, String?>?,
        callback: AlibcTradeCallback
    ) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page.url)))
            callback.onTradeSuccess(TradeResult())
        } catch (e: ActivityNotFoundException) {
            callback.onFailure(-1, e.message)
        }
    }
}
