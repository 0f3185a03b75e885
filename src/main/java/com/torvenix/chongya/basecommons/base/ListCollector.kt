/*
 * Maps each page emitted by BasePageLoadViewModel.load onto the model's LiveData and clears
 * isLoadMoreFail on every emission.
 */
package com.torvenix.chongya.basecommons.base

import kotlinx.coroutines.flow.FlowCollector

class ListCollector<T>(private val model: BasePageLoadViewModel<T>) : FlowCollector<List<T>?> {
    override suspend fun emit(value: List<T>?) {
        if (model.page == 1) {//第一页
            model.isLoadMoreFail = false
            // On page 1, null or empty means an empty screen. On later pages, it means the end was
            // reached.
            if (value.isNullOrEmpty()) {//空数据加载
                model.emptyLiveData.postValue(Unit)
            } else {//有数据加载
                model.loadLiveData.postValue(value)
            }
        } else {//更多页，加载更多
            model.isLoadMoreFail = false
            if (value.isNullOrEmpty()) {//完成
                model.loadMoreEndLiveData.postValue(Unit)
            } else {
                model.loadLiveData.postValue(value)
            }
        }
        value?.let {
            // Ten or more items counts as more; nine gives false. The value is set directly, so
            // emit must run on the main thread.
            model.hasMoreLiveData.value = it.size >= 10
        }
    }
}
