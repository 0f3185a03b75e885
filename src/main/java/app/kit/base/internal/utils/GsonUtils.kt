package app.kit.base.internal.utils

import com.torvenix.chongya.forum.utils.e_2

object GsonUtils {
    fun <T> fromJson(json: String?, cls: Class<T>): T? = json?.let { e_2.fromJson(it, cls) }

    fun toJson(any: Any?): String = e_2.toJson(any)
}
