/*
 * Base ViewModel for paged lists. refresh and loadMore set page, then load collects the subclass's
 * loadRequest flow in viewModelScope. Results go through ListCollector into the LiveData fields,
 * and failures are split by page. page and isLoadMoreFail are shared with ListCollector.
 */
package com.torvenix.chongya.basecommons.base

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.network.ApiException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

abstract class BasePageLoadViewModel<T> : BaseViewModel() {

    var page = 1

    @JvmField
    var isLoadMoreFail = false

    val context: Application = BaseApplication.baseApplication

    val loadLiveData = MutableLiveData<List<T>?>()

    val errorLiveData = MutableLiveData<String?>()

    val emptyLiveData = MutableLiveData<Unit>()

    val loadMoreEndLiveData = MutableLiveData<Unit>()

    val loadMoreFailLiveData = MutableLiveData<Unit>()

    val hasMoreLiveData = MutableLiveData<Boolean>()

    abstract suspend fun loadRequest(): Flow<List<T>?>

    open fun refresh() {
        page = 1
        load()
    }

    open fun loadMore() {
        // After a failed load more, page is not advanced, so the retry asks for the same page. For
        // example, if page 2 fails, the next loadMore reloads page 2.
        if (!isLoadMoreFail) page++
        load()
    }

    fun load() {
        viewModelScope.launch {
            loadRequest()
                .catch { throwable ->
                    throwable.printStackTrace()
                    // A first-page failure posts an ApiException's errorMsg, or null for any other
                    // throwable.
                    if (page == 1) {//错误
                        if (throwable is ApiException) {
                            errorLiveData.postValue(throwable.errorMsg)
                        } else {
                            errorLiveData.postValue(null)
                        }
                    } else {//加载更多失败
                        // This stays true until ListCollector receives a successful emission.
                        isLoadMoreFail = true
                        loadMoreFailLiveData.postValue(Unit)
                    }
                }.collect(ListCollector<T>(this@BasePageLoadViewModel))
        }
    }
}
