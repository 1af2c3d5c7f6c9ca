// Stand-in for SmartRefreshLayout 1.x's classic header: a text line showing the layout's state.
package com.scwang.smartrefresh.layout.header

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class ClassicsHeader(context: Context) : TextView(context) {

    internal var spinner = SpinnerStyle.Translate

    init {
        gravity = Gravity.CENTER
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(0, pad, 0, pad)
    }

    fun setSpinnerStyle(style: SpinnerStyle): ClassicsHeader {
        spinner = style
        return this
    }
}
