package com.torvenix.downframework.manage

import android.content.Context
import android.os.Environment
import c2.DownloadCallback
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.chongya.download.bean.TaskEntity
import com.torvenix.chongya.download.bean.TaskHandler
import com.torvenix.chongya.download.utils.DownloadTask
import com.torvenix.downframework.service.AppInstallTask
import download.constants.DownloadConstants.DownloadPaths
import download.constants.DownloadConstants.DownloadStatus
import download.constants.DownloadConstants.HandlerMessage
import k2.AppCacheUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The app's downloads, one manager per process; [com.torvenix.downframework.service.DownloadService]
 * makes it. Each app's APK goes to DownloadPaths.DOWNLOAD_PATH/<appId>.apk through a [TaskHandler]
 * in [BLOCKS] blocks, its resume state beside it (<appId>.apk.tmp). Progress and status are copied
 * onto the app's record, the record is kept by [AppCacheUtils] and handed to the screens through
 * [messageManage]. A finished ordinary app (type 0) is then installed by [AppInstallTask].
 */
class DownloadManager internal constructor(private val context: Context) {

    val messageManage = MessageManage()
    private val executor = Executors.newCachedThreadPool()
    private val running = ConcurrentHashMap<Long, TaskHandler>()

    /** Every download record, running, paused, failed or done. */
    val downloadInfoList: List<AppDownloadInfoEntity>
        get() = ArrayList(AppCacheUtils.cache.values)

    /**
     * Starts the app's download, or resumes it from its saved blocks; [callback] hears it too.
     * Does nothing while the app is already downloading.
     */
    fun startDownload(info: AppDownloadInfoEntity, callback: DownloadCallback<File>? = null) {
        if (running.containsKey(info.appId)) return
        // DOWNLOAD_PATH, with the storage root read now rather than when the constant was made.
        val dir = File(Environment.getExternalStorageDirectory().path + DownloadPaths.SAVED_PATH).apply { mkdirs() }
        val file = File(dir, "${info.appId}.apk")
        val cacheFile = File(dir, file.name + DownloadPaths.SUFFIX_TMP)
        info.apkSavedPath = file.path
        info.downloadStatus = DownloadStatus.WAITING
        AppCacheUtils.updateAppStatus(info)
        messageManage.sendMessage(HandlerMessage.PROGRESS_UPDATE, info)
        val recordCallback = RecordCallback(info, callback)
        val handler = TaskHandler(TaskEntity(info.downloadUrl, dir.path, file.name), recordCallback,
            DownloadTask.readFromFile(cacheFile), cacheFile, BLOCKS)
        running[info.appId] = handler
        executor.execute { handler.download() }
    }

    /** Stops the app's download; its blocks so far stay for [startDownload] to resume. */
    fun pauseDownload(info: AppDownloadInfoEntity) {
        running.remove(info.appId)?.cancel()
    }

    /**
     * Stops the app's download and deletes its file, its resume state and its record; the record
     * handed on then shows "download" again.
     */
    fun cancelDownload(info: AppDownloadInfoEntity) {
        running.remove(info.appId)?.cancel()
        info.apkSavedPath?.let {
            File(it).delete()
            File(it + DownloadPaths.SUFFIX_TMP).delete()
        }
        AppCacheUtils.deleteDownloadInfo(info)
        info.downloadStatus = DownloadStatus.DOWNLOAD
        info.progress = 0
        messageManage.sendMessage(MessageManage.APP_DELETE, info)
    }

    /** Installs the app's downloaded APK through [AppInstallTask], which shows "launch" once it is installed. */
    fun installApk(info: AppDownloadInfoEntity) {
        executor.execute(AppInstallTask(context, messageManage, info.apkSavedPath, info.packageName, info.appId))
    }

    /** Copies what the task reports onto the record, saves it and tells the screens and [callback]. */
    private inner class RecordCallback(
        private val info: AppDownloadInfoEntity,
        private val callback: DownloadCallback<File>?
    ) : DownloadCallback<Any> {
        @Volatile
        private var ended = false

        override fun onLoading(current: Int, total: Int) {
            if (ended) return
            info.progress = if (total > 0) current * 100 / total else 0
            info.downloadStatus = DownloadStatus.LOADING
            AppCacheUtils.pushAppInfo(info)
            messageManage.sendMessage(HandlerMessage.PROGRESS_UPDATE, info)
            callback?.onLoading(current, total)
        }

        override fun onLoadingSpeed(bytesPerSecond: Long, fileLength: Long) {
            callback?.onLoadingSpeed(bytesPerSecond, fileLength)
        }

        override fun onFailure(error: Throwable?, code: Int, message: String?) {
            if (ended) return
            ended = true
            running.remove(info.appId)
            info.downloadStatus = DownloadStatus.FAILURE
            AppCacheUtils.updateAppStatus(info)
            messageManage.sendMessage(HandlerMessage.PROGRESS_EXCEPTION, info)
            callback?.onFailure(error, code, message)
        }

        override fun onResponse(result: Any?) {
            if (ended) return
            ended = true
            running.remove(info.appId)
            val file = File(info.apkSavedPath!!)
            info.progress = 100
            info.downloadStatus = DownloadStatus.SUCCESS
            info.downloadCompleteTime = System.currentTimeMillis()
            info.gameSize = file.length()
            AppCacheUtils.updateAppStatus(info)
            messageManage.sendMessage(HandlerMessage.PROGRESS_UPDATE, info)
            callback?.onResponse(file)
            if (info.type == 0) installApk(info)
        }

        override fun onCancelled() {
            if (ended) return
            ended = true
            info.downloadStatus = DownloadStatus.CANCEL
            AppCacheUtils.updateAppStatus(info)
            messageManage.sendMessage(HandlerMessage.PROGRESS_UPDATE, info)
            callback?.onCancelled()
        }
    }

    companion object {
        /** Blocks per file, so a block done is a hundredth of the progress. */
        const val BLOCKS = 100L
    }
}
