/*
 * Reads the running app's own package info on each call; the version code comes back as a Long
 * through PackageInfoCompat.
 */
package com.market.gamekiller.basecommons.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** The app's own version, from the PackageManager. */
object VersionUtils {
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    /**
     * Null when the manifest sets no version name.
     */
    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
