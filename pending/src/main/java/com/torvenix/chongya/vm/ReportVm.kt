package com.torvenix.chongya.vm

import androidx.lifecycle.MutableLiveData
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.forum.bean.Message

class  ReportVm: BaseViewModel() {
    /**
     * Observers get only the latest Message posted here; MutableLiveData keeps just one value.
     */
    val reportStartNumber: MutableLiveData<Message> = MutableLiveData<Message>()
}
