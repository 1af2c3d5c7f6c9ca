// Stand-in for the maker's support library (com.milavio.android.support): even spacing around RecyclerView items.
package com.milavio.android.support.widget.RecyclerView

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Half of spacePx on every side of each item, so neighbours end up spacePx apart.
 */
class RecyclerItemDecoration(private val spacePx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = spacePx / 2
        outRect.set(half, half, half, half)
    }
}
