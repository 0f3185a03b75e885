package com.torvenix.chongya.basecommons.utils

import com.google.gson.Gson
import com.google.gson.JsonParseException

/** JSON through Gson. */
object JsonUtils {
    val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    /** The object [json] describes, or null when it is not valid JSON for [type]. */
    fun <T> fromJson(json: String, type: Class<T>): T? =
        try {
            gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            null
        }
}
