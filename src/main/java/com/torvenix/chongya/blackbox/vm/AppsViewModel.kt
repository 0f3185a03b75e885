/*
 * Exposes the virtual-box app operations to the UI as LiveData. Each action method wraps one
 * VirtualCore call in launchOnUI and passes it the matching LiveData field, so observers receive
 * results only through those fields. installGms and uninstallGms share GmsLiveData, so an observer
 * cannot tell their results apart by field. fetchNoAds runs separately: it fetches a text file
 * over HTTP with OkHttp and posts the body to noAdsData.
 */
package com.torvenix.chongya.blackbox.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import lib.core.base.helper.OperationResult
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class AppsViewModel : BaseViewModel() {

    val mBanner = MutableLiveData<List<OverseasAdvBean>>()

    val appsLiveData = MutableLiveData<List<PackageAppData>>()

    val addAppLiveData = MutableLiveData<PackageAppData>()

    val delAppLiveData = MutableLiveData<OperationResult>()

    /**
     * Both installGms and uninstallGms post to this field, so its latest value comes from
     * whichever of the two ran last.
     */
    val GmsLiveData = MutableLiveData<OperationResult>()

    val launchLiveData = MutableLiveData<Boolean>()

    val noAdsData = MutableLiveData<String>()

    val updateSortLiveData = MutableLiveData<Boolean>()

    /**
     * userId picks whose installed list is requested and defaults to 0, the same default every
     * action here uses.
     */
    fun getInstalledApps(userId:Int = 0){
        launchOnUI {
            VirtualCore.getInstance().getVirtualBoxInstallAppList(appsLiveData,userId)
        }

    }

    fun install(source: String, notCopyApk: Boolean = true ,userID: Int = 0){
        launchOnUI {
            VirtualCore.getInstance().addAppToVirtualBox(source , notCopyApk,addAppLiveData,userID)
        }
    }

    fun installGms(userID: Int = 0){
        launchOnUI {
            VirtualCore.getInstance().installGms(GmsLiveData,userID)
        }
    }

    fun launchApk(packageName: String, userID: Int = 0){
        launchOnUI {
            VirtualCore.getInstance().launchApk(launchLiveData,packageName, userID)
        }

    }


    fun unInstall(packageName: String, userID: Int = 0){
        launchOnUI {
            VirtualCore.getInstance().delVirtualBoxapp(packageName,delAppLiveData,userID)
        }

    }

    fun uninstallGms( userID: Int = 0){
        launchOnUI {
            VirtualCore.getInstance().unInstallGms(GmsLiveData,userID)
        }
    }


    // Downloads the no-ads text file and posts its content to noAdsData.
    fun fetchNoAds() {
        viewModelScope.launch {
            // A new client is built on every call, so no connection pool or settings carry over
            // from one fetch to the next.
            val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                .build()
            // enqueue returns at once and the request runs on OkHttp's dispatcher, so the
            // coroutine finishes before any callback fires.
            okHttpClient.newCall(Request.Builder().url("https://files.example/web_files/Ads.txt").get().build()).enqueue(object :
                Callback {
                override fun onFailure(call: Call, e: IOException) {
                }

                // This runs on an OkHttp worker thread, hence postValue; a missing body posts
                // null. An error status posts nothing, as a failure does.
                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        // Closing releases the connection; the success path needs no close because
                        // string() closes the body after reading it.
                        response.close()
                        return
                    }
                    val text: String? = response.body?.string()
                    noAdsData.postValue(text)
                }

            })
        }

    }
}
