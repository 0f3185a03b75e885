package app.device.info

import android.content.Context
import android.content.SharedPreferences
import app.common.utils.ContextAttacher
import java.io.File

/**
 * The app's one key-value store, on SharedPreferences. Flags live in [DEFAULT_FILE]; a caller
 * may name another preferences file. The other names the code reads and writes flags through
 * (KvUtils, KvStore, CacheUtils) all reach this store.
 */
object PreferenceStore {
    const val DEFAULT_FILE = "bm_preferences"

    private val context: Context
        get() = ContextAttacher.getContext()

    fun getSharedPreferences(name: String): SharedPreferences? =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun setStringSharePreference(context: Context, file: String, key: String, value: String) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    private val prefs: SharedPreferences
        get() = context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getInt(key: String): Int = prefs.getInt(key, 0)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()

    /** The text of the file at [path], or null when it cannot be read. */
    fun read(path: String): String? = runCatching { File(path).readText() }.getOrNull()

    /** Writes [value] as the whole text of the file at [path]; false when it cannot. */
    fun write(value: String, path: String): Boolean = runCatching {
        File(path).apply { parentFile?.mkdirs() }.writeText(value)
    }.isSuccess
}
