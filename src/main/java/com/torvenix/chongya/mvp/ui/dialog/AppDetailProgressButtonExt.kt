package com.torvenix.chongya.mvp.ui.dialog

import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.chongya.basecommons.weight.AppDetailProgressButton
import com.torvenix.downframework.data.entity.AppInfo

/** Shows a download record's status (downloadStatus as the button's state, appStatus as its install state). */
fun AppDetailProgressButton.updateStatus(info: AppDownloadInfoEntity) = updateStatus(AppInfo().apply {
    appid = info.appId
    state = info.downloadStatus
    progress = info.progress
    appstatus = info.appStatus
})
