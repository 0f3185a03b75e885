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

    /** True when the active network is mobile data (not Wi-Fi). */
    fun isMobileData(): Boolean {
        val cm = ContextHolder.getContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        val info = cm?.activeNetworkInfo ?: return false
        @Suppress("DEPRECATION")
        return info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE
    }
}
