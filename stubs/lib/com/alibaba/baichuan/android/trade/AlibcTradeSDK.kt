// Stand-in for the Taobao trade SDK's entry (com.alibaba.baichuan): nothing to set up here, so init
// reports success on the main thread; the options are kept.
package com.alibaba.baichuan.android.trade

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback

object AlibcTradeSDK {

    internal var useAlipay = false
    internal var taokeSync = false
    internal var h5Forced = false

    fun asyncInit(context: Context, callback: AlibcTradeInitCallback) {
        Handler(Looper.getMainLooper()).post { callback.onSuccess() }
    }

    fun setShouldUseAlipay(use: Boolean) {
        useAlipay = use
    }

    fun setSyncForTaoke(sync: Boolean) {
        taokeSync = sync
    }

    fun setForceH5(force: Boolean) {
        h5Forced = force
    }
}
