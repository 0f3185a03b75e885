package com.torvenix.chongya.download.utils

import android.content.Context
import android.net.ConnectivityManager
import download.constants.context.ContextHolder

object BmNetWorkUtils {
    /** True when the device has a connected network. */
    fun isConnected(): Boolean {
        val cm = ContextHolder.getContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
