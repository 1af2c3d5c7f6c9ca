// Stand-in for RealtimeBlurView (com.github.mmin18.widget): instead of blurring what lies behind,
// it paints a translucent overlay of the theme's primary colour.
package com.github.mmin18.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class RealtimeBlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val overlayColor = TypedValue().let {
        val base = if (context.theme.resolveAttribute(android.R.attr.colorPrimary, it, true)) it.data else Color.DKGRAY
        base and 0xFFFFFF or 0xCC000000.toInt()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(overlayColor)
    }
}
