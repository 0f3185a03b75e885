package com.torvenix.chongya.basecommons.utils

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A page has arrived: it replaces the list on refresh and is appended otherwise. A page shorter than
 * [pageSize] ends paging; a null page marks the load as failed.
 */
fun <T> BaseQuickAdapter<T, *>.loadSuccess(isRefresh: Boolean, list: List<T>?, pageSize: Int) {
    if (list == null) {
        loadMoreModule.loadMoreFail()
        return
    }
    if (isRefresh) setList(list) else addData(list)
    if (list.size < pageSize) loadMoreModule.loadMoreEnd() else loadMoreModule.loadMoreComplete()
}
