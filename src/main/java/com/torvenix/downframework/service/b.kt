package com.torvenix.downframework.service

/** The decompiled name of [DownloadService]. */
typealias b = DownloadService
