package com.torvenix.chongya.basecommons.utils

import app.device.info.PreferenceStore

/** The MMKV-style face of the app's key-value store ([PreferenceStore]). */
object KvUtils {
    /** The stored text, or "" when the key is not set. */
    fun decodeString(key: String): String = PreferenceStore.getString(key) ?: ""

    fun encode(key: String, value: String) = PreferenceStore.putString(key, value)

    fun removeKey(key: String) = PreferenceStore.remove(key)

    /** The stored flag, or false when the key is not set. */
    fun decodeBoolean(key: String): Boolean = PreferenceStore.getBoolean(key)

    fun encode(key: String, value: Boolean) = PreferenceStore.putBoolean(key, value)

    /** The stored number, or 0 when the key is not set. */
    fun decodeInt(key: String): Int = PreferenceStore.getInt(key)

    fun encode(key: String, value: Int) = PreferenceStore.putInt(key, value)
}
