package k2

/** Lookups over the download records. */
object DownloadUtils {
    /** Whether the app [appId] has a download record of this [type] (0 an ordinary app, 1 a mod). */
    @JvmStatic
    fun isContainId(appId: Long, type: Int): Boolean = AppCacheUtils.getAppInfoById(appId)?.type == type
}
