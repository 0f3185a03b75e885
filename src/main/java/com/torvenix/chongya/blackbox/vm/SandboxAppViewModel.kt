/*
 * Exposes sandbox app operations to the UI by forwarding each one to the VirtualCore singleton:
 * listing installed apps, installing, uninstalling one or many, clearing app data and creating an
 * empty user. Every call runs through launchOnUI. Results are never returned directly; each call
 * passes one of this view model's LiveData fields to VirtualCore along with its arguments.
 */
package com.torvenix.chongya.blackbox.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import s3.AppListData
import s3.ClearAppData

class SandboxAppViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each LiveData field here goes to exactly one VirtualCore call below, so an observer of a
     * field only hears from that operation.
     */
    val appsLiveData = MutableLiveData<AppListData>()
    val addAppLiveData = MutableLiveData<PackageAppData>()
    val delListAppLiveData = MutableLiveData<List<String>>()
    val delAppLiveData = MutableLiveData<String>()
    val clearAppLsitData = MutableLiveData<List<ClearAppData>>()
    val clearAppOneData = MutableLiveData<ClearAppData>()
    val createEmptyUser = MutableLiveData<AppListData>()

    // Runs the block on the IO dispatcher; any failure is only printed
    private fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        // viewModelScope cancels the job when the view model is cleared, and the IO switch keeps
        // VirtualCore work off the main thread.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Because the error is caught here, a failed call leaves its LiveData unchanged,
                // so observers get no value at all.
                try {
                    block()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun clearAppUserListData(
        packageNames: List<String>,
        userID: Int = 0
    ) {
        launchOnUI {
            VirtualCore.getInstance().clearAppListData(packageNames, clearAppLsitData, userID)
        }
    }

    fun clearAppUserOneData(
        packageName: String,
        userID: Int = 0
    ) {
        launchOnUI {
            VirtualCore.getInstance().clearAppOneData(packageName, clearAppOneData, userID)
        }
    }

    /**
     * Inside the lambda, the bare name createEmptyUser resolves to the LiveData property, not to
     * this method.
     */
    fun createEmptyUser(apps: List<PackageAppData>, userID: Int, copyCloud: Boolean) {
        launchOnUI {
            VirtualCore.getInstance().createEmptyUser(
                apps,
                userID,
                copyCloud,
                createEmptyUser
            )
        }
    }

    fun getInstalledApps(userId: Int = 0) {
        launchOnUI {
            VirtualCore.getInstance().getVirtualBoxInstallAppList(appsLiveData, userId)
        }
    }

    /**
     * A null pkg is passed to addAppToVirtualBox unchanged; userID defaults to 0, like the other
     * calls.
     */
    fun install(source: String, pkg: String? = null, userID: Int = 0) {
        launchOnUI {
            VirtualCore.getInstance()
                .addAppToVirtualBox(source, pkg, addAppLiveData, userID)
        }
    }

    fun unInstallOne(pkg: String, userID: Int = 0) {
        launchOnUI {
            VirtualCore.getInstance()
                .delVirtualBoxapp(pkg, delAppLiveData, userID)
        }
    }

    fun unListDataInstall(packageNames: ArrayList<String>, userID: Int = 0) {
        launchOnUI {
            VirtualCore.getInstance()
                .delListDataVirtualBoxapp(packageNames, delListAppLiveData, userID)
        }
    }
}
