package lib.kit.base.download.ui

import android.view.View
import com.torvenix.downframework.data.entity.AppInfo

/** A button that shows a download's state and progress and takes the user's tap. */
interface DownloadButton {
    fun setProgressBarVisibility(visibility: Int)

    fun setOnButtonListener(listener: View.OnClickListener)

    fun updateProgress(progress: Int)

    fun updateStatus(info: AppInfo)
}
