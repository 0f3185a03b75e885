package com.market.gamekiller.basecommons.utils

import android.content.Context
import android.content.pm.PackageManager
import app.device.info.ChannelUtils
import lib.kit.base.framework.utils.ProcessUtils

/** Facts the app declares about itself. */
object AppInfoUtils {
    /** The market channel in the manifest meta-data, null when none is declared. */
    fun getChannel(context: Context): String? = ChannelUtils.getMarketChannel(context)

    /** The statistics id in the manifest meta-data ("TJ_ID"), null when none is declared. */
    fun getTjId(context: Context): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("TJ_ID")?.toString()

    /** The name of the process this code runs in. */
    fun getAppProcessName(context: Context): String? = ProcessUtils.processName(context)
}
