/*
 * Fills LiveData with app lists obtained through VirtualCore, with each request run inside
 * launchOnUI. appsLiveData is handed to VirtualCore, which fills it with either the phone's
 * installed apps or stored apps. randomAppList gets a shuffled selection built here.
 */
package com.torvenix.chongya.blackbox.vm

import androidx.lifecycle.MutableLiveData
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import library.common.bean.model.AppInfo

class ListViewModel : BaseViewModel() {
    val appsLiveData = MutableLiveData<List<AppInfo>>()

    val randomAppList = MutableLiveData<List<PackageAppData>>()

    fun getInstallAppList(userID: Int = 0) {
        launchOnUI {
            VirtualCore.getInstance().getPhoneInstallApplist(appsLiveData, userID)
        }
    }

    /**
     * installHostProject runs for every entry before the shuffle, including entries later dropped
     * past maxCount. Five accepted apps with maxCount 3 keep three random ones, and a maxCount of
     * zero or less posts an empty list.
     */
    fun getInstallRandomAppList(appInfos: List<AppInfo>, maxCount: Int) {
        launchOnUI {
            val list = ArrayList<PackageAppData>()
            appInfos
                .filter { VirtualCore.getInstance().installHostProject(it.path) }
                .shuffled()
                .forEachIndexed { index, it ->
                    // only the first maxCount apps of the shuffled list are taken
                    if (index < maxCount) {
                        list.add(PackageAppData(it.packageName).apply {
                            appDataType = 2
                            name = it.name
                            path = it.path
                            cloneMode = it.cloneMode
                            icon = it.icon
                            canDelete = false
                        })
                    }
                }
            // postValue can be called from any thread.
            randomAppList.postValue(list)
        }
    }

    fun getLocalAppList() {
        launchOnUI {
            VirtualCore.getInstance().getStorageApps(appsLiveData)
        }
    }
}
