package com.torvenix.chongya.download.bean

/** The download helpers' name for [download.task.ObjectUtils]. */
class ObjectUtils {
    companion object {
        /** True for null, an empty string, collection or map, and an empty array. */
        fun isEmpty(obj: Any?): Boolean = download.task.ObjectUtils.isEmpty(obj)
    }
}
