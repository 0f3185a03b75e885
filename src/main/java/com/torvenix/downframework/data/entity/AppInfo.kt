/*
 * Holds one app's download and install record, built on DownloadTask and marked Serializable so it
 * can be passed as a whole. The xUtils database annotations decide storage: @Id makes id the row
 * key, and @Transient fields stay in memory only. id is also the sole basis of equality, so two
 * records for the same row compare equal whatever their other fields hold. toString gives a text
 * dump of the stored metadata.
 */
package com.torvenix.downframework.data.entity

import com.lidroid.xutils.db.annotation.Id
import com.lidroid.xutils.db.annotation.Transient
import download.task.DownloadTask
import java.io.Serializable

class AppInfo : DownloadTask(), Serializable {
    var appMd5: String? = null
    var isDoTask: Boolean = false
    var appid: Long = 0
    var icon: String? = null
    var appname: String? = null
    var apppackagename: String? = null
    var apksavedpath: String? = null
    var identification: Int = 0
    var version: String? = null
    var versioncode: Int = 0
    var appstatus: Int = 0
    var timeseconds: Long = 0
    var exceptionMessage: String? = null
    var toastMessage: String? = null
    var installThreadId: Long = 0
    var runMinute: Int = 0
    var fakeDownload: Long = 0
    var sign: String? = null
    var modName: String? = null
    var modDetailsId: Long = 0
    var modListId: Long = 0
    var historyId: Long = 0
    @Transient
    var isDelSucceed: Boolean = false
    @Transient
    var isIs4GDownload: Boolean = false

    var fileMd5: String? = null
    /**
     * Besides being the database key, this is the only field equals compares.
     */
    @Id
    var id: Long = 0
    @Transient
    var globalSpeedSwitch: Boolean = false
    //是否忽略检测更新
    @Transient
    var isIgnoreUpdate: Boolean = false
    //已经下载了多少字节
    @Transient
    var lastDownloadSize: Long = 0
    @Transient
    var speedMode: Boolean = false
    @Transient
    var isResetUrl: Boolean = false
    @Transient //是否需要重新启动下载任务
    var isRestartDownload: Boolean = false
    @Transient
    var hasSpeedEdition: Boolean = false
    @Transient
    var isValidFail: Boolean = false

    /**
     * A null argument or another class gives false. Two instances with the same id are equal even
     * when other fields differ.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true

        // An instance of a subclass of AppInfo passes this cast as well, so it is also compared by
        // id alone.
        val appInfo = o as? AppInfo
        return appInfo != null && id == appInfo.id
    }

    override fun hashCode(): Int {
        return ((id xor id) ushr 32).toInt()
    }

    override fun toString(): String {
        return "AppInfo{" +
                "appMd5='" + appMd5 + '\'' +
                ", doTask=" + isDoTask +
                ", appid=" + appid +
                ", icon='" + icon + '\'' +
                ", appname='" + appname + '\'' +
                ", apppackagename='" + apppackagename + '\'' +
                ", apksavedpath='" + apksavedpath + '\'' +
                ", version='" + version + '\'' +
                ", versioncode=" + versioncode +
                ", appstatus=" + appstatus +
                ", timeseconds=" + timeseconds +
                ", exceptionMessage='" + exceptionMessage + '\'' +
                ", toastMessage='" + toastMessage + '\'' +
                ", installThreadId=" + installThreadId +
                ", runMinute=" + runMinute +
                ", fakeDownload=" + fakeDownload +
                ", sign='" + sign + '\'' +
                ", modName='" + modName + '\'' +
                ", modDetailsId=" + modDetailsId +
                ", modListId=" + modListId +
                ", id=" + id +
                '}'
    }

}
