package com.torvenix.chongya.mvp.ui.adapter

import android.content.Context
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.downframework.weight.AppDetailProgressButton
import com.torvenix.downframework.service.DownloadService
import com.torvenix.downframework.utils.AppUtil
import download.constants.DownloadConstants.TaskState
import download.constants.DownloadConstants.DownloadStatus
import k2.AppCacheUtils
import q2.DownloadHelper

/** The download record of [app] at its version, if there is one. */
fun downloadRecordOf(app: AppInfoEntity): AppDownloadInfoEntity? =
    AppCacheUtils.getAppInfoById(app.id.toLong())?.takeIf { it.isOf(app) }

/** Whether [record] is the download of [app] at its version. */
fun AppDownloadInfoEntity.isOf(app: AppInfoEntity): Boolean =
    appId == app.id.toLong() && versionCode == (app.androidPackage?.versionCode ?: 0)

/**
 * A tap on an app's download button: pauses its download while it runs, installs a finished one
 * (launches it once installed), otherwise starts or resumes it.
 */
fun toggleDownload(context: Context, app: AppInfoEntity) {
    val record = downloadRecordOf(app)
    when (record?.downloadStatus) {
        DownloadStatus.WAITING, DownloadStatus.STATED, DownloadStatus.LOADING ->
            DownloadService.getDownloadManager(context).pauseDownload(record)
        DownloadStatus.SUCCESS ->
            if (record.appStatus == TaskState.START) AppUtil.launchApp(context, record.packageName)
            else DownloadService.getDownloadManager(context).installApk(record)
        else -> {
            // The app keeps one download: another version's stops and goes first.
            if (record == null) AppCacheUtils.getAppInfoById(app.id.toLong())?.let {
                DownloadService.getDownloadManager(context).cancelDownload(it)
            }
            DownloadHelper.startDownload(context, record ?: AppDownloadInfoEntity().apply {
                appId = app.id.toLong()
                appName = app.name
                icon = app.icon
                packageName = app.androidPackage?.packageName
                version = app.androidPackage?.version
                versionCode = app.androidPackage?.versionCode ?: 0
                downloadUrl = app.androidPackage?.downloadUrl
            }, null)
        }
    }
}

/** Shows [app]'s download on the button: its record's status and progress, or "download" when it has none. */
fun AppDetailProgressButton.showDownload(app: AppInfoEntity) =
    showDownload(downloadRecordOf(app) ?: AppDownloadInfoEntity().apply { downloadStatus = DownloadStatus.DOWNLOAD })

fun AppDetailProgressButton.showDownload(record: AppDownloadInfoEntity) {
    updateStatus(record)
    updateProgress(record.progress)
}
