package com.milavio.youquan

import android.app.Activity
import android.view.MenuItem
import android.widget.GridView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Taps the order menu item of [activity], then the bottom sheet's item titled [title]. */
fun chooseOrder(activity: Activity, title: String) {
    shadowOf(activity).clickMenuItem(R.id.menu_order)
    val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.bottom_sheet_gridview)
    val pos = (0 until grid.count).first { (grid.getItemAtPosition(it) as MenuItem).title == title }
    grid.performItemClick(grid.getChildAt(pos), pos, grid.getItemIdAtPosition(pos))
}
