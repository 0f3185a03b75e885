package k2

import app.device.info.PreferenceStore
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import download.constants.DownloadConstants.DownloadStatus
import java.util.concurrent.ConcurrentHashMap

/**
 * The download records by appId: [cache] in memory, kept across restarts as JSON in
 * [PreferenceStore] (read on first use, written by [updateAppStatus] and [deleteDownloadInfo]).
 */
object AppCacheUtils {
    private const val KEY = "download_info_records"
    private val gson = Gson()

    val cache: ConcurrentHashMap<Long, AppDownloadInfoEntity> by lazy {
        val saved = PreferenceStore.getString(KEY)
        val records: List<AppDownloadInfoEntity> = if (saved.isNullOrEmpty()) emptyList()
        else gson.fromJson(saved, object : TypeToken<List<AppDownloadInfoEntity>>() {}.type)
        // A download that was running when the process ended comes back paused.
        records.filter { it.downloadStatus in DownloadStatus.WAITING..DownloadStatus.LOADING }
            .forEach { it.downloadStatus = DownloadStatus.CANCEL }
        ConcurrentHashMap(records.associateBy { it.appId })
    }

    fun getAppInfoById(appId: Long): AppDownloadInfoEntity? = cache[appId]

    /** The record of a mod (type 1) with this appId. */
    fun getAppInfoByIdMod(appId: Long): AppDownloadInfoEntity? = cache[appId]?.takeIf { it.type == 1 }

    /** Puts the record in memory. */
    fun pushAppInfo(info: AppDownloadInfoEntity) {
        cache[info.appId] = info
    }

    /** Puts the record in memory and saves all records. */
    fun updateAppStatus(info: AppDownloadInfoEntity) {
        cache[info.appId] = info
        save()
    }

    fun deleteDownloadInfo(info: AppDownloadInfoEntity) {
        cache.remove(info.appId)
        save()
    }

    @Synchronized
    private fun save() {
        PreferenceStore.putString(KEY, gson.toJson(ArrayList(cache.values)))
    }
}
