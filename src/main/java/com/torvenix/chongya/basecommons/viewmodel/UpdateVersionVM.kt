/*
 * Asks the configuration service for app version information and delivers the response, or a
 * failure value, to observers through LiveData.
 */
package com.torvenix.chongya.basecommons.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.bean.UpdateVersion
import com.torvenix.chongya.basecommons.network.ApiDomainRetrofit
import com.torvenix.chongya.basecommons.network.service.ConfigApiService
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

class UpdateVersionVM : BaseViewModel() {

    /**
     * Returns a fresh LiveData at once; its value arrives later through postValue from a coroutine
     * in viewModelScope, which is cancelled when the ViewModel is cleared. Each call starts its
     * own request.
     */
    fun checkAppVersion(
        packageName: String,
        channel: String,
        versionNo: Int,
        map: Map<String, String>,
    ): MutableLiveData<UpdateVersion> {
        val mutableLiveData = MutableLiveData<UpdateVersion>()
        viewModelScope.launch {
            flow {
                val service = ApiDomainRetrofit.getInstance().getApiService(ConfigApiService::class.java)
                emit(service.checkAppVersion(packageName, channel, versionNo, map))
            }.catch { e ->
                handlerError(e)
                // Any failure in looking up the service or making the request still gives
                // observers a value: UpdateVersion(false), posted after handlerError.
                mutableLiveData.postValue(UpdateVersion(false))
            }.collect {
                // Only responses that arrived without an exception are flagged as successful. An
                // exception thrown in this block would not reach the catch above, because catch
                // covers only upstream steps.
                it.isRequestSuccess = true
                mutableLiveData.postValue(it)
            }
        }
        return mutableLiveData
    }
}
