package com.torvenix.chongya.basecommons.ext

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list. */
fun RecyclerView.vertical() {
    layoutManager = LinearLayoutManager(context)
}

/** A horizontal list, or with [isGrid] a horizontal grid of [spanCount] rows. */
fun RecyclerView.horizontal(spanCount: Int = 1, isGrid: Boolean = false) {
    layoutManager = if (isGrid) GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false)
    else LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
}
