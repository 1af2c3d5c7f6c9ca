// Stand-in for the Taobao trade SDK's page: an address to open.
package com.alibaba.baichuan.android.trade.page

open class AlibcPage(val url: String)
