// Stand-in for the Taobao trade SDK's ways of opening a page.
package com.alibaba.baichuan.android.trade.model

enum class OpenType { Auto, Native, H5 }
