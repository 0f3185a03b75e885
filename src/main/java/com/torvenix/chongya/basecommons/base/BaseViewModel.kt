package com.torvenix.chongya.basecommons.base

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The common view-model base: work on the main thread in the view model's scope, errors logged. */
open class BaseViewModel : ViewModel() {

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }

    fun handlerError(e: Throwable) {
        Log.w(javaClass.simpleName, "request failed: ${e.message}", e)
    }
}
