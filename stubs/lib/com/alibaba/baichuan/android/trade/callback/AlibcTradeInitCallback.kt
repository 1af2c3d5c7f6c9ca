// Stand-in for the Taobao trade SDK's init callback.
package com.alibaba.baichuan.android.trade.callback

interface AlibcTradeInitCallback {
    fun onSuccess()
    fun onFailure(code: Int, msg: String?)
}
