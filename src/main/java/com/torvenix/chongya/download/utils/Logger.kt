package com.torvenix.chongya.download.utils

import android.util.Log

/** The download engine's log, under one tag. */
object Logger {
    private const val TAG = "download"

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun e(error: Throwable) {
        Log.e(TAG, error.toString(), error)
    }
}
