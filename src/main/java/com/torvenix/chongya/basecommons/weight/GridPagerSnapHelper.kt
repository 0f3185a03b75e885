package com.torvenix.chongya.basecommons.weight

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** Snaps a horizontal grid of [row] rows one column at a time. */
class GridPagerSnapHelper : PagerSnapHelper() {
    var row = 1

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        return if (position == RecyclerView.NO_POSITION) position else position / row * row
    }
}
