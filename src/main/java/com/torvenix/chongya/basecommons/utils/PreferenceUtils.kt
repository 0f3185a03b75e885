package com.torvenix.chongya.basecommons.utils

import app.device.info.PreferenceStore

/** The flag face of the app's key-value store ([PreferenceStore]). */
object PreferenceUtils {
    fun getBoolean(key: String): Boolean = PreferenceStore.getBoolean(key)

    fun putBoolean(key: String, value: Boolean) = PreferenceStore.putBoolean(key, value)
}
