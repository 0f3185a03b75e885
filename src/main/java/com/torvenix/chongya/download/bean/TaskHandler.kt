/*
 * Wraps one TaskEntity's download in a DownloadTask and turns the downloader's numeric
 * notifications into entity status changes and DownloadCallback calls. download() either fails at
 * once when the length is not positive or calls start(), which adds the handler to TaskManager's
 * object pool before the base class starts. The handler leaves the pool on failure, on completion
 * or on cancel(). Speed notifications are summed and reported at most once per second, through
 * executorService when they arrive on the main thread.
 */
package com.torvenix.chongya.download.bean

import android.os.Looper
import android.os.SystemClock
import android.util.SparseIntArray
import c2.DownloadCallback
import com.torvenix.chongya.download.utils.BmNetWorkUtils
import com.torvenix.chongya.download.utils.DownloadTask
import com.torvenix.chongya.download.utils.Logger
import com.torvenix.chongya.download.utils.TaskManager
import download.constants.DownloadConstants.DownloadStatus
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TaskHandler(
    val taskEntity: TaskEntity,
    val callback: DownloadCallback<*>?,
    val downloadedBlocks: SparseIntArray? = null,
    cacheFile: File , blockSize:Long = 100) : DownloadTask(taskEntity.getUrl(), File(taskEntity.getFilePath(),taskEntity.getFileName()),  downloadedBlocks, blockSize){
    // 保存配置属性的文件
    val cacheFile: File
    private var indexOfCfg = 0
    var isdownload: Boolean
    @Volatile
    var concurrentDownloadedLen:Long=0 //单个任务同时下载的大小
    @Volatile
    var lastUpdateTime:Long=0
    /**
     * Only used to move speed callbacks off the main thread; cancel() shuts it down.
     */
    var executorService: ExecutorService = Executors.newFixedThreadPool(2)

    private fun saveCfg(length:Long) {
        saveToFile(cacheFile)
    }

    /**
     * 执行任务取消操作。
     * 下载结束时会自动删除配置文件
     */
    fun cancel() {
        TaskManager.getObjectPool().remove(this)
        stop()
        executorService.shutdown()
        // 4：已取消
        taskEntity.setTaskStatus(DownloadStatus.CANCEL)
        callback?.onCancelled()
        Logger.e("点击 cancel")
    }

    fun download():TaskHandler {
        // This only records whether mobile data is in use when the download begins; the download
        // goes ahead either way.
        if (BmNetWorkUtils.isMobileData() ){
            taskEntity.setWifiToMobile(true)
        }
        isdownload = true
        Logger.e("TaskHandler 初始化网络请求："+getLength())
        // A length of zero or less is reported through onFailure without starting, and the handler
        // never enters the pool.
        if (getLength()<=0){
            // 3：暂停或失败
            taskEntity.setTaskStatus(DownloadStatus.FAILURE)
            callback?.onFailure(  null,  DownloadStatus.FAILURE_RESPONSE_NOT_SUCCESSFUL,  null)
        }else {
            start()
        }

        return this
    }
    override fun start() {
        // Added before super.start() so the handler is already pooled when notifications begin;
        // the notifier's failure and completion branches remove it again.
        TaskManager.getObjectPool().add(this)
        super.start()
    }

    init {
        this.cacheFile=cacheFile
        isdownload=false
        this.setDownloadNotifier { notifyType: Int, arg1: Int, arg2: Int ->
            when (notifyType) {
                // 下载进度
                1 -> {
                    Logger.e("download - $arg1  $arg2")
                    // The total size is taken from the target file's current length on disk, so it
                    // grows with each progress report.
                    taskEntity.setTotalSize(getTargetFile().length())
                    taskEntity.setTaskStatus(DownloadStatus.LOADING)
                    callback?.onLoading(arg1,  arg2)
                    saveCfg(arg2.toLong())
                }
                // 暂停或失败
                2 -> {
                    Logger.e("暂停或者失败:" + taskEntity.getFileName())
                    TaskManager.getObjectPool().remove(this)
                    taskEntity.setTaskStatus(DownloadStatus.FAILURE)
                    callback?.onFailure(null, DownloadStatus.FAILURE_RESPONSE_NOT_SUCCESSFUL, null)
                }
                // 下载完成
                3 -> {
                    Logger.e("下载完成:" + taskEntity.getFileName())
                    TaskManager.getObjectPool().remove(this)
                    taskEntity.setTaskStatus(DownloadStatus.SUCCESS)
                    taskEntity.setTotalSize(getTargetFile().length())
                    callback?.onResponse(  null)
                    try {
                        // The config file is deleted only here, on success; after a failure it
                        // stays on disk.
                        if (cacheFile.exists()) cacheFile.delete()
                    } catch (e: Exception) {
                    }
                }
                // 下载速度，每秒最多回调一次
                4 -> {
                    // Bytes from every speed notification are summed, including those inside the
                    // one-second window that are not reported on their own.
                    this.concurrentDownloadedLen+=arg2
                    val now = SystemClock.uptimeMillis()
                    // lastUpdateTime starts at 0, so the first notification after one second of
                    // uptime reports. Example: a report at 5000 ms, 300 bytes at 5600 and 200
                    // bytes at 6000 give a single report of 500 at 6000.
                    if (now - lastUpdateTime >= 1000) {
                        lastUpdateTime = now
                        // The count is read now, since it is reset below before a pooled task runs.
                        val downloadedLen = concurrentDownloadedLen
                        // On the main thread the callback, which also reads the file's length,
                        // runs on the pool instead.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            executorService.execute {
                                callback?.onLoadingSpeed(downloadedLen,
                                    getTargetFile().length())
                            }
                        } else
                            callback?.onLoadingSpeed(downloadedLen,
                                getTargetFile().length())
                        // Resetting here starts the next one-second window from zero.
                        concurrentDownloadedLen = 0L
                    }
                }
            }
        }
    }
}
