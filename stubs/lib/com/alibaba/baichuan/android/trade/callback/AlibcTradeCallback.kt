// Stand-in for the Taobao trade SDK's result callback.
package com.alibaba.baichuan.android.trade.callback

import com.alibaba.baichuan.android.trade.model.TradeResult

interface AlibcTradeCallback {
    fun onTradeSuccess(result: TradeResult?)
    fun onFailure(code: Int, msg: String?)
}
