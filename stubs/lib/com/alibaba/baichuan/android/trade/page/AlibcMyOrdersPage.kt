// Stand-in for the Taobao trade SDK's orders page: the order list on the mobile trade site.
package com.alibaba.baichuan.android.trade.page

class AlibcMyOrdersPage(orderType: Int, isAllOrder: Boolean) :
    AlibcPage("https://h5.m.taobao.com/mlapp/olist.html?orderType=$orderType&isAllOrder=$isAllOrder")
