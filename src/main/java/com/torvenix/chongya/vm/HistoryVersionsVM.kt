package com.torvenix.chongya.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.sandbox.repo.SandboxRepo

/** The earlier versions of an app. */
class HistoryVersionsVM : BaseViewModel() {
    private val appHistoryList = MutableLiveData<MutableList<AppInfoEntity>?>()

    /** The versions asked for by [historyList]; null when the request failed. */
    fun getAppHistoryListLD(): LiveData<MutableList<AppInfoEntity>?> = appHistoryList

    fun historyList(params: MutableMap<String, Any>) = launchOnUI {
        appHistoryList.value = try {
            SandboxRepo.apiDomainRetrofitService.appHistoryList(params.mapValues { it.value.toString() }).data()
        } catch (e: Exception) {
            handlerError(e)
            null
        }
    }
}
