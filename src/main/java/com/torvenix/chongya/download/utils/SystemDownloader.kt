/*
 * Adapts Android's DownloadManager to the Downloader interface. The constructor builds a
 * DownloadManager.Request, or sets a negative length if the service or the request can't be
 * created. start() registers a completion receiver and enqueues the request once, keeping its id.
 * When the system broadcast carries that id, the receiver reports status 3 with the maximum block
 * count for both values. pause() unregisters the receiver, stop() also removes the download, and
 * isDownloadFinished() polls the system for the id's status.
 */
package com.torvenix.chongya.download.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.util.SparseIntArray

class SystemDownloader(private val context: Context, private val downloadUrl: String, private val title: String = downloadUrl, private val targetFileUri: Uri? = null) : Downloader() {
    private var dm: DownloadManager? = null
    private var request: DownloadManager.Request? = null
    /**
     * -1 means nothing is enqueued yet; start() refuses to enqueue while it holds any other value,
     * and isValid() is true only then.
     */
    private var downloadSessionId: Long = -1
    private val completeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                // The broadcast comes for every system download; only this one's id finishes it.
                if (intent?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE &&
                    intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) == downloadSessionId) {
                    // The same value is passed as progress and as total, so the report reads as
                    // fully done.
                    val size = getMaximumBlock().toInt()
                    // 3：下载完成
                    notifyDownloaderStatus(3, size, size)
                }
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }
    override fun isDownloadFinished(): Boolean {
        try {
            val dm = this.dm
            // 系统还没有处理下载任务时认为已结束
            if (dm == null || downloadSessionId == -1L) return true
            // The cursor is closed after each poll.
            dm.query(DownloadManager.Query().setFilterById(downloadSessionId))?.use { query ->
                if (query.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the column is missing; the catch below
                    // then makes the method return true.
                    val status = query.getInt(query.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
// 返回true，认为下载任务结束了
                    return status == DownloadManager.STATUS_SUCCESSFUL||
                        status == DownloadManager.STATUS_PAUSED ||
                        status == DownloadManager.STATUS_FAILED
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }

        // 出错认为已经下载完成
        return true
    }

    override fun isValid(): Boolean {
        return downloadSessionId != -1L
    }

    override fun pause() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example when pause() is called twice or before start(); that case is
            // only logged.
            context.unregisterReceiver(completeReceiver)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    override fun recomputeBlock(targetBlockSize: Long, downloadedBlock: SparseIntArray?) {
// 系统下载器只需要实现下载功能即可，因此不需要实现重新分块处理，但注意别报空指针异常
    }

    override fun start() {
        try {
            val request = this.request
            val dm = this.dm
            // Enqueues at most once: a stored id, or a missing request or service, ends the call.
            if (downloadSessionId != -1L || request == null || dm == null) return
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            // The not-exported flag for runtime receivers is only available from API 33.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                context.registerReceiver(completeReceiver, filter ,Context.RECEIVER_NOT_EXPORTED)
            }else{
                context.registerReceiver(completeReceiver, filter )
            }

            // Registering before enqueue means a fast completion broadcast cannot arrive before
            // the receiver exists.
            downloadSessionId = dm.enqueue(request)
        } catch (e: Exception) {
            Logger.e(e)

        }
    }

    override fun stop() {
        try {
            // downloadSessionId is not reset here, so after stop() start() will not enqueue again.
            pause()
            val dm = this.dm
            if (dm == null || downloadSessionId == -1L) return
            // DownloadManager.remove cancels the download and deletes any file it has written.
            dm.remove(downloadSessionId)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    private fun initializeSystemDm() {
        try {
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            if (dm == null) {
                // -1 marks a missing system service and -100 an exception while building the
                // request; either leaves request null, so start() does nothing.
                setLength(-1)
                return
            }
            this.dm = dm
            val request = DownloadManager.Request(Uri.parse(downloadUrl))
            request.setTitle(title)
            // VISIBILITY_VISIBLE shows the system notification only while the download runs, not
            // after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
// 若指定了 targetFileUri 则设置一下下载路径
            if (targetFileUri != null) request.setDestinationUri(targetFileUri)
            this.request = request
        } catch (e: Exception) {
            Logger.e(e)
// 发生错误就认为不可用，不执行任何操作
            setLength(-100)
        }
    }

    init {
        initializeSystemDm()
    }

    fun getDownloadUri(): Uri? {
        return try {
            dm?.getUriForDownloadedFile(downloadSessionId)
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
    }
}
