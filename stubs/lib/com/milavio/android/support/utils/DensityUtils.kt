// Stand-in for the maker's support library (com.milavio.android.support): dp/px conversion.
package com.milavio.android.support.utils

import android.content.Context

object DensityUtils {

    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun px2dp(context: Context, px: Float): Float {
        return px / context.resources.displayMetrics.density
    }

    fun px2dp(context: Context, px: Int): Float {
        return px2dp(context, px.toFloat())
    }
}
