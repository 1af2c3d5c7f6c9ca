// Stand-in for SmartRefreshLayout 1.x: makes the footer view of each new layout.
package com.scwang.smartrefresh.layout.api

import android.content.Context
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout

fun interface DefaultRefreshFooterCreator {
    fun createRefreshFooter(context: Context, layout: SmartRefreshLayout): View
}
