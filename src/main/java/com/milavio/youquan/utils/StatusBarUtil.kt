/*
 * Helpers that let an activity draw under a see-through status bar and keep chosen views clear of
 * it. On API 21+, immersive clears the translucent flag and paints the bar transparent. On 19–20
 * it sets the translucent flag instead. setPaddingSmart then pushes the top view's content down by
 * the status-bar height, which getStatusBarHeight reads from the system dimen. darkMode toggles
 * the light-status-bar flag, which has an effect only from API 23.
 */
package com.milavio.youquan.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

object StatusBarUtil {

    /**
     * Transparent status bar with the layout drawn under it.
     */
    fun immersive(activity: Activity) {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= 21) {
            // statusBarColor is not used while FLAG_TRANSLUCENT_STATUS is set.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the window paint that color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            // OR keeps any flags already set. LAYOUT_FULLSCREEN lets the content extend under the
            // bar, and LAYOUT_STABLE keeps the insets steady.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Immersive, with dark status-bar icons.
     */
    fun darkMode(activity: Activity) {
        immersive(activity)
        darkMode(activity, true)
    }

    /**
     * Dark (true) or light status-bar icons; API 23+ only.
     */
    fun darkMode(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = if (dark) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // ANDing with the inverse clears only that bit, so the layout flags set by
                // immersive stay in place.
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    /**
     * Adds the status-bar height to the view's top padding and, when its height is fixed, to its
     * height, so its content starts below the status bar.
     */
    fun setPaddingSmart(context: Context, view: View) {
        // Below 19, immersive changes nothing, so the content already starts below the bar.
        if (Build.VERSION.SDK_INT < 19) return
        val top = getStatusBarHeight(context)
        val lp = view.layoutParams
        // Only a fixed pixel height grows, because MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not
        // > 0. Example: a 56px toolbar with a 24px bar becomes 80px with 24px more top padding.
        // Each call adds the height again.
        if (lp != null && lp.height > 0) {
            lp.height += top
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + top, view.paddingRight, view.paddingBottom)
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // An identifier of 0 means the dimen was not found. The method then returns 0, so callers
        // add nothing.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun getActionBarHeight(context: Context): Int {
        val value = TypedValue()
        // Returns 0 when the theme lacks actionBarSize. Otherwise the complex dimension in
        // value.data is converted to pixels with the display metrics.
        return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        } else 0
    }
}
