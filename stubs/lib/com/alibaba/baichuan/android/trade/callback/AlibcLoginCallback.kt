// Stand-in for the Taobao login callback.
package com.alibaba.baichuan.android.trade.callback

interface AlibcLoginCallback {
    fun onSuccess()
    fun onFailure(code: Int, msg: String)
}
