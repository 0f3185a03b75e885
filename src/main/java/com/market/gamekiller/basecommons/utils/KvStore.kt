package com.market.gamekiller.basecommons.utils

import app.device.info.PreferenceStore

/** The gamekiller screens' face of the app's key-value store ([PreferenceStore]). */
object KvStore {
    fun decodeBoolean(key: String): Boolean = PreferenceStore.getBoolean(key)

    /** The stored number, or 0 when the key is not set. */
    fun decodeInt(key: String): Int = PreferenceStore.getInt(key)

    fun decodeString(key: String): String? = PreferenceStore.getString(key)

    fun encode(key: String, value: Boolean) = PreferenceStore.putBoolean(key, value)

    fun encode(key: String, value: Int) = PreferenceStore.putInt(key, value)
}
