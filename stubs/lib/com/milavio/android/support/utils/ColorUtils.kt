// Stand-in for the maker's support library (com.milavio.android.support): colour helpers.
package com.milavio.android.support.utils

import android.graphics.Color

object ColorUtils {

    /**
     * Scales the colour's alpha by fraction, keeping its RGB.
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        return Color.argb((Color.alpha(color) * fraction).toInt(), Color.red(color), Color.green(color), Color.blue(color))
    }
}
