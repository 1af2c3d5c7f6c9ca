// Stand-in for the maker's support library (com.milavio.android.support): toolbar tinting.
package com.milavio.android.support.utils

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.v7.widget.Toolbar

object ToolbarUtils {

    /**
     * Tints the title, subtitle, navigation, overflow and menu icons with color.
     */
    fun colorizeToolbar(toolbar: Toolbar, color: Int) {
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        toolbar.setTitleTextColor(color)
        toolbar.setSubtitleTextColor(color)
        toolbar.navigationIcon?.mutate()?.colorFilter = filter
        toolbar.overflowIcon?.mutate()?.colorFilter = filter
        val menu = toolbar.menu
        for (i in 0 until menu.size()) {
            menu.getItem(i).icon?.mutate()?.colorFilter = filter
        }
    }
}
