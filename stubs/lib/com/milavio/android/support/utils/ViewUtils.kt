// Stand-in for the maker's support library (com.milavio.android.support): layout inflation.
package com.milavio.android.support.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object ViewUtils {

    /**
     * Inflates layoutId with parent's layout params, without attaching it.
     */
    fun getView(context: Context, parent: ViewGroup?, layoutId: Int): View {
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
    }
}
