package com.torvenix.downframework.manage

import android.content.Context

/** The app's downloads, one manager per process; [com.torvenix.downframework.service.DownloadService] makes it. */
class DownloadManager internal constructor(private val context: Context)
