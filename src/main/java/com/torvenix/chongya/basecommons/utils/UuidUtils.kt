package com.torvenix.chongya.basecommons.utils

import android.content.Context
import app.device.info.PreferenceStore
import java.util.UUID

/** The app's install ID. */
object UuidUtils {
    private const val KEY = "app_uuid"

    /** A random UUID made on first use and kept in the app's store, so it lasts until reinstall. */
    @Synchronized
    fun getAppUuid(context: Context): String =
        PreferenceStore.getString(KEY) ?: UUID.randomUUID().toString().also { PreferenceStore.putString(KEY, it) }
}
