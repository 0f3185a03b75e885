package q2

import android.content.Context
import c2.DownloadCallback
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.downframework.service.DownloadService
import java.io.File

/** Starts a download from a screen. */
object DownloadHelper {
    /** Starts (or resumes) the record's download; [callback] hears it besides the screens. A null record does nothing. */
    @JvmStatic
    fun startDownload(context: Context, info: AppDownloadInfoEntity?, callback: DownloadCallback<File>?) {
        info ?: return
        DownloadService.getDownloadManager(context).startDownload(info, callback)
    }
}
