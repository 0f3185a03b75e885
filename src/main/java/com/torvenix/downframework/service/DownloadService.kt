package com.torvenix.downframework.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.torvenix.downframework.manage.DownloadManager

/** The service that keeps the app's downloads running; its manager is reached through [getDownloadManager]. */
class DownloadService : Service() {

    override fun onCreate() {
        super.onCreate()
        running = true
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        @Volatile
        private var running = false
        private var manager: DownloadManager? = null

        /**
         * The process's download manager. Starts the service when it is not running; from API 26
         * on, starting it while the app is in the background throws IllegalStateException, as does
         * a null context before the manager exists.
         */
        @JvmStatic
        @Synchronized
        fun getDownloadManager(context: Context?): DownloadManager {
            val app = context?.applicationContext ?: return manager ?: throw IllegalStateException("no context")
            if (!running) app.startService(Intent(app, DownloadService::class.java))
            return manager ?: DownloadManager(app).also { manager = it }
        }
    }
}
