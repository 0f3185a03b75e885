/*
 * Collects the request parameters into a new mutable map on each call, so callers may add to it.
 * The values come from the package manager, build constants, DeviceInfo and AreaUtils.
 * getPublicParamsString turns each value into text with toString; for example, a versionCode of
 * 42L becomes "42".
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import app.device.info.DeviceInfo
import download.constants.BmConstants

/** The parameters every request to the app's server carries: app, channel, device and language. */
object CommonParams {
    fun getPublicParams(context: Context): MutableMap<String, Any> {
        // Reads the app's own package info; flags 0 asks for no extra sections.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return mutableMapOf(
            "packageName" to context.packageName,
            "versionName" to (info.versionName ?: ""),
            "versionCode" to PackageInfoCompat.getLongVersionCode(info),
            "channel" to BmConstants.CURRENT_MARKET_CHANNEL,
            "deviceId" to DeviceInfo.getDeviceID(context),
            "model" to DeviceInfo.getSystemModel(),
            "deviceBrand" to DeviceInfo.getDeviceBrand(),
            "androidVersion" to DeviceInfo.getSystemVersion(),
            "language" to AreaUtils.getLanguageAreaCode(context),
        )
    }

    /** The same parameters, each as text. */
    fun getPublicParamsString(context: Context): MutableMap<String, String> =
        getPublicParams(context).mapValuesTo(mutableMapOf()) { it.value.toString() }
}
