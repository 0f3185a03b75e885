package com.bamenshenqi.greendaolib.bean

import com.torvenix.downframework.data.entity.GameDownloadInfo

/**
 * One app's download record: what to fetch (downloadUrl), which app (appId; type 0 an ordinary
 * app, 1 a mod for the sandbox), how far it is (progress 0-100, downloadStatus as
 * DownloadConstants.DownloadStatus) and, from [GameDownloadInfo], the saved APK and install state.
 */
class AppDownloadInfoEntity : GameDownloadInfo() {
    var appId: Long = 0
    var type: Int = 0
    var intention: Int = 0
    var icon: String? = null
    var downloadUrl: String? = null
    var downloadId: Long = 0
    var progress: Int = 0
    var downloadStatus: Int = 0
    var downloadCompleteTime: Long = 0
    var versionCode: Int = 0
    var updateVersionCode: Int = 0
    var secondPlay: Boolean = false
    var needNetwork: Boolean = false
    var noAds: Boolean = false

    var packageName: String?
        get() = appPackageName
        set(value) {
            appPackageName = value
        }
}
