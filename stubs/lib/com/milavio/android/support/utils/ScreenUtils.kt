// Stand-in for the maker's support library (com.milavio.android.support): screen metrics.
package com.milavio.android.support.utils

import android.content.Context

object ScreenUtils {

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
