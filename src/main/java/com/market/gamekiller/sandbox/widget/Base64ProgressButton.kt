/*
 * Shows download progress as a horizontal bar filling the whole button, with a centred white label
 * stacked on top of it. Callers push each status change and progress value through updateStatus,
 * which sets the bar and picks the label text. The constructor starts the button at WAITING with
 * 0.
 */
package com.market.gamekiller.sandbox.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.market.gamekiller.sandbox.R
import download.constants.DownloadConstants.DownloadStatus

/**
 * Download button of the 64-bit component: a progress bar under a label that follows the
 * download status (DownloadConstants.DownloadStatus) given to [updateStatus].
 */
class Base64ProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    val label = TextView(context)

    init {
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        label.gravity = Gravity.CENTER
        label.setTextColor(Color.WHITE)
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // WAITING has no branch of its own, so the label starts as the plain download text and the
        // bar is empty.
        updateStatus(DownloadStatus.WAITING, 0)
    }

    fun updateStatus(status: Int, progress: Int) {
        progressBar.progress = progress
        label.text = when (status) {
            // Started and loading both show the number; for example, progress 42 is formatted into
            // base64_progress while the bar fills to 42.
            DownloadStatus.STATED, DownloadStatus.LOADING -> context.getString(R.string.base64_progress, progress)
            DownloadStatus.CANCEL -> context.getString(R.string.base64_continue)
            DownloadStatus.FAILURE -> context.getString(R.string.base64_retry)
            DownloadStatus.SUCCESS -> context.getString(R.string.base64_install)
            else -> context.getString(R.string.base64_download)
        }
    }
}
