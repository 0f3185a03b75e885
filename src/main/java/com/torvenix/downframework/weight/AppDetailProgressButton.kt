package com.torvenix.downframework.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.downframework.data.entity.AppInfo
import com.torvenix.chongya.basecommons.weight.AppDetailProgressButton as ProgressButton

/**
 * The download button for a download record: the app's [ProgressButton] inside, fed the record's
 * install state (appStatus), download status and progress.
 */
class AppDetailProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val button = ProgressButton(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun updateStatus(info: AppDownloadInfoEntity) {
        button.updateStatus(AppInfo().apply {
            appstatus = info.appStatus
            state = info.downloadStatus
            progress = info.progress
        })
    }

    fun updateProgress(progress: Int) {
        button.updateProgress(progress)
    }
}
