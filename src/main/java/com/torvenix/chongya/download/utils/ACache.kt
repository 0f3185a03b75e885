package com.torvenix.chongya.download.utils

import android.content.Context
import java.io.File

/** A small file cache of strings, each kept for the seconds it was put with (ACache). */
class ACache private constructor(private val dir: File) {

    fun put(key: String, value: String, saveTimeSeconds: Int) {
        dir.mkdirs()
        file(key).writeText("${System.currentTimeMillis() + saveTimeSeconds * 1000L}\n$value")
    }

    /** The value of [key], or null when it is missing or has expired (an expired one is removed). */
    fun getAsString(key: String): String? {
        val file = file(key)
        if (!file.isFile) return null
        val text = file.readText()
        val end = text.indexOf('\n')
        if (end < 0 || System.currentTimeMillis() > (text.substring(0, end).toLongOrNull() ?: 0)) {
            file.delete()
            return null
        }
        return text.substring(end + 1)
    }

    private fun file(key: String) = File(dir, key.hashCode().toString())

    companion object {
        @JvmStatic
        fun get(context: Context): ACache = ACache(File(context.cacheDir, "ACache"))
    }
}
