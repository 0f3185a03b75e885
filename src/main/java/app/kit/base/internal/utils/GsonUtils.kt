/*
 * Wraps JsonUtils; fromJson returns null for null input without calling JsonUtils.
 */
package app.kit.base.internal.utils

import com.torvenix.chongya.basecommons.utils.JsonUtils

object GsonUtils {
    fun <T> fromJson(json: String?, cls: Class<T>): T? = json?.let { JsonUtils.fromJson(it, cls) }

    fun toJson(any: Any?): String = JsonUtils.toJson(any)
}
