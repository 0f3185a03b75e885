/*
 * Extension setters that store two callbacks on each of two category providers: the load-more
 * callback takes page, id and showSize, and the detail callback takes an AppInfoEntity.
 */
package com.torvenix.chongya.mvp.ui.fragment

import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriPageThreeColumnProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriProvider

/**
 * Each setter replaces whatever callback was stored before.
 */
fun CategoryHoriProvider.setItemLoadMore(itemLoadMore: (page: Int, id: Int, showSize: Int) -> Unit) {
    this.itemLoadMore = itemLoadMore
}

fun CategoryHoriProvider.setToDetail(toDetail: (entity: AppInfoEntity) -> Unit) {
    this.toDetail = toDetail
}

fun CategoryHoriPageThreeColumnProvider.setItemLoadMore(itemLoadMore: (page: Int, id: Int, showSize: Int) -> Unit) {
    this.itemLoadMore = itemLoadMore
}

fun CategoryHoriPageThreeColumnProvider.setToDetail(toDetail: (entity: AppInfoEntity) -> Unit) {
    this.toDetail = toDetail
}
