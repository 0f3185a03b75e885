/*
 * Fetches a config map, a start-number report message, an overseas ad list and a login report over
 * the network, and exposes the first three as LiveData for observers. Each public call builds a
 * one-shot flow and hands it to request, which collects it in viewModelScope and posts the emitted
 * value to the matching LiveData. Any error thrown upstream goes to handlerError instead of
 * reaching the LiveData. No call depends on another, so they may be made in any order.
 */
package com.torvenix.chongya.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.network.ApiDomainRetrofit
import com.torvenix.chongya.basecommons.network.service.ConfigApiService
import com.torvenix.chongya.forum.bean.Message
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.torvenix.chongya.sandbox.repo.homeBannerListFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class  ReportVm: BaseViewModel() {
    val reportStartNumber: MutableLiveData<Message> = MutableLiveData<Message>()

    /** The ads the server offers for the position and country asked for by [listByCountryCode]. */
    val overseasAdvList = MutableLiveData<List<OverseasAdvBean>?>()

    /** The configuration values fetched by [getConfig]. */
    val config = MutableLiveData<Map<String, String>>()

    /**
     * The getter asks ApiDomainRetrofit.getInstance() for the service again on every access, so no
     * instance is cached in this view model.
     */
    private val service: ConfigApiService
        get() = ApiDomainRetrofit.getInstance().getApiService(ConfigApiService::class.java)

    /**
     * The flow body is cold: the network call runs only when request collects it inside the
     * launched coroutine.
     */
    fun getConfig(code: String) = request(flow { emit(service.getConfig(code).data()) }) { config.postValue(it) }

    fun startNumberReport(params: Map<String, String>) =
        request(flow { emit(service.startNumberReport(params).data()) }) { reportStartNumber.postValue(it) }

    /**
     * Every value is turned into a string with toString before the call, so an Int 5 is sent as
     * "5".
     */
    fun listByCountryCode(params: Map<String, Any>) =
        request(homeBannerListFlow(params.mapValues { it.value.toString() })) { overseasAdvList.postValue(it) }

    /**
     * The emitted result is discarded, so only a failure has any visible effect, through
     * handlerError.
     */
    fun loginReport() = request(flow { emit(service.loginReport().data()) }) {}

    /** Collects [source] once: its value goes to [onResult], an error to handlerError. */
    private fun <T> request(source: Flow<T>, onResult: (T) -> Unit) {
        viewModelScope.launch {
            // catch covers only the source flow, so an exception thrown inside onResult is not
            // routed to handlerError.
            source.catch { handlerError(it) }.collect { onResult(it) }
        }
    }
}
