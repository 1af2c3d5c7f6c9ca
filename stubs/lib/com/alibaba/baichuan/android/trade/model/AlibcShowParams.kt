// Stand-in for the Taobao trade SDK's display options.
package com.alibaba.baichuan.android.trade.model

class AlibcShowParams(val openType: OpenType, val isClose: Boolean)
