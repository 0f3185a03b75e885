/*
 * Holds feedback form state, the opinion text and phone number, as LiveData, and submits a report
 * through SandboxRepo.userReport, reporting the outcome on mUserReportSuccess.
 */
package com.torvenix.chongya.sandbox.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class FeedbackVM : BaseViewModel() {
    val opinion = MutableLiveData<String>()
    val telPhone = MutableLiveData<String>()
    val showProgress = MutableLiveData<Unit>()
    /**
     * Taken once from BaseApplication when the view model is constructed.
     */
    val context: Application = BaseApplication.baseApplication
    val mUserReportSuccess = MutableLiveData<Boolean>()

    fun userReport(params: Map<String, String>) {
        viewModelScope.launch {
            // On error, handlerError runs before false is posted. True is posted once for every
            // value the flow emits.
            SandboxRepo.userReport(params).catch {
                handlerError(it)
                mUserReportSuccess.postValue(false)
            }.collect {
                mUserReportSuccess.postValue(true)
            }
        }
    }

}
