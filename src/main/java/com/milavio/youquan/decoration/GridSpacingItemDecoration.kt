/*
 * Computes per-item offsets so a grid has equal gaps between columns and rows. getItemOffsets
 * drops the header count from the adapter position, takes the column from it, and splits spacingPx
 * between each cell's left and right so that every column loses the same width.
 */
package com.milavio.youquan.decoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Even spacing for a grid of spanCount columns. The first headerCount positions get no offset and
 * columns are counted from after them.
 */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacingPx: Int, private val includeEdge: Boolean, private val headerCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) - headerCount
        if (position < 0) return
        val column = position % spanCount
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: the left/right pairs are 30/10, 20/20 and
            // 10/30. Each sums to 40, and each inner gap is 10+20=30.
            outRect.left = spacingPx - column * spacingPx / spanCount
            outRect.right = (column + 1) * spacingPx / spanCount
            if (position < spanCount) outRect.top = spacingPx
            outRect.bottom = spacingPx
        } else {
            // Example with spanCount 3 and spacing 30: the left/right pairs are 0/20, 10/10 and
            // 20/0. Each sums to 20, each inner gap is 30, and the outer edges stay 0.
            outRect.left = column * spacingPx / spanCount
            outRect.right = spacingPx - (column + 1) * spacingPx / spanCount
            if (position >= spanCount) outRect.top = spacingPx
        }
    }
}
