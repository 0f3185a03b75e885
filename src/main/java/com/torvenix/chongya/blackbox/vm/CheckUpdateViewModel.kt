/*
 * Holds LiveData for two update-check results, the app version and the remote sandbox version;
 * this class assigns neither.
 */
package com.torvenix.chongya.blackbox.vm

import androidx.lifecycle.MutableLiveData
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.bean.UpdateVersion

class CheckUpdateViewModel : BaseViewModel() {

    val checkApp = MutableLiveData<UpdateVersion>()

    val checkRemoteSandbox = MutableLiveData<UpdateSandboxVersion>()


}
