/*
 * Extension setters that store a click callback, receiving the tapped AppInfoEntity, on each of
 * two game-category adapters.
 */
package com.torvenix.chongya.mvp.ui.adapter.provider

import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.mvp.ui.adapter.GameCategoryItemAdapter
import com.torvenix.chongya.mvp.ui.adapter.GameCategoryThreeColumnItemAdapter

/**
 * Assignment replaces any callback set before.
 */
fun GameCategoryItemAdapter.setItemClick(itemClick: (AppInfoEntity) -> Unit) {
    this.itemClick = itemClick
}

fun GameCategoryThreeColumnItemAdapter.setItemClick(itemClick: (AppInfoEntity) -> Unit) {
    this.itemClick = itemClick
}
