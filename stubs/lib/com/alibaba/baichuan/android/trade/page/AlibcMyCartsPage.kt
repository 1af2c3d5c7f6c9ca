// Stand-in for the Taobao trade SDK's cart page: the cart on the mobile trade site.
package com.alibaba.baichuan.android.trade.page

class AlibcMyCartsPage : AlibcPage("https://h5.m.taobao.com/mlapp/cart.html")
