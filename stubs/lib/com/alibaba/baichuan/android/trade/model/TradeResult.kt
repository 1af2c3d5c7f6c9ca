// Stand-in for the Taobao trade SDK's result of an opened page.
package com.alibaba.baichuan.android.trade.model

class TradeResult
