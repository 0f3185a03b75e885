/*
 * Shows a dialog with an app's title, icon, size and tag, plus a start control, and each public
 * setter returns the dialog so calls can be chained. Instances are built only through the
 * companion factories. Construction inflates the layout, looks up the views and wires the click
 * handlers. The listeners are read from fields at click time, so they can be set after
 * construction. The start control is either a clickable row or a progress button, chosen by
 * setShowProgress. setBtnStart stores the download entity that later updateDownloadSpeed calls are
 * matched against.
 */
package com.torvenix.chongya.mvp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.utils.ImageUtils
import com.torvenix.downframework.weight.AppDetailProgressButton

/**
 * The constructor is private, and canceledOnTouchOutside is applied in initView once the content
 * is set.
 */
class GameLoadedDialog private constructor(context: Context, private val canceledOnTouchOutside: Boolean) : Dialog(context) {
    /**
     * findViewById returns null when the layout lacks an id, so every view field is nullable and
     * each setter skips a missing view through a safe call.
     */
    private var tvTitle: AppCompatTextView? = null
    private var tvAppName: AppCompatTextView? = null
    private var ivIcon: AppCompatImageView? = null
    private var ivClose: AppCompatImageView? = null
    private var tvAppSize: AppCompatTextView? = null
    private var tvAppTag: AppCompatTextView? = null
    private var tvStart: AppCompatTextView? = null
    private var ivAdv: AppCompatImageView? = null
    private var linearStart: LinearLayoutCompat? = null
    private var btnStart: AppDetailProgressButton? = null
    private val contentView: View
    private var closeListener: ((GameLoadedDialog) -> Unit)? = null
    private var jumpListener: ((GameLoadedDialog) -> Unit)? = null
    /**
     * Stays null until setBtnStart runs, and until then updateDownloadSpeed ignores every update.
     */
    private var info: AppDownloadInfoEntity? = null

    init {
        // The window must have its features set before setContentView, which is why this call
        // comes first in the init block.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //设置透明背景
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = View.inflate(
            context,
            R.layout.dialog_game_loaded,
            null
        )
        setContentView(contentView)
        initView()
        // Runs after initView because the handlers attach to the views that initView looks up.
        setListener()
    }

    private fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        tvAppName = findViewById(R.id.item_app_name)
        ivIcon = findViewById(R.id.item_app_icon)
        ivClose = findViewById(R.id.iv_close)
        tvAppSize = findViewById(R.id.item_app_size)
        tvAppTag = findViewById(R.id.item_app_tag)
        tvStart = findViewById(R.id.tv_start)
        ivAdv = findViewById(R.id.iv_adv)
        linearStart = findViewById(R.id.linear_start)
        btnStart = findViewById(R.id.btn_start)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    private fun setListener() {
        ivClose?.clickNoRepeat {
            // The listener is invoked before dismiss, so it still sees a showing dialog.
            closeListener?.invoke(this)
            dismiss()
        }
        linearStart?.clickNoRepeat {
            jumpListener?.invoke(this)
            dismiss()
        }
        btnStart?.clickNoRepeat {
            jumpListener?.invoke(this)
            // A null info yields null, which never equals 1, so the dialog then stays open after
            // the jump listener runs.
            if (info?.type == 1){
                dismiss()
            }
        }
    }

    fun setTitle(title: String?): GameLoadedDialog {
        tvTitle?.text = title
        return this
    }

    fun setAppName(appName: String?): GameLoadedDialog {
        tvAppName?.text = appName
        return this
    }

    fun setAppIcon(appIcon: String?): GameLoadedDialog {
        ivIcon?.let {
            ImageUtils.displayBigImage(context, appIcon, it)
        }
        return this
    }

    fun setAppSize(appSize: String?): GameLoadedDialog {
        tvAppSize?.text = appSize
        // Calling either the size or tag setter makes its view visible even when the text is null,
        // so these views appear only when set.
        tvAppSize?.visibility = View.VISIBLE
        return this
    }

    fun setAppTag(appTag: String?): GameLoadedDialog {
        tvAppTag?.text = appTag
        tvAppTag?.visibility = View.VISIBLE
        return this
    }

    fun setStart(start: String?): GameLoadedDialog {
        tvStart?.text = start
        return this
    }

    fun setBtnBackground(@DrawableRes drawable: Int): GameLoadedDialog {
        linearStart?.setBackgroundResource(drawable)
        return this
    }

    fun setIvAdvVisible(show: Boolean): GameLoadedDialog {
        if (show) {
            ivAdv?.visibility = View.VISIBLE
        } else {
            ivAdv?.visibility = View.GONE
        }
        return this
    }

    fun setOnCloseClickListener(closeListener: ((GameLoadedDialog) -> Unit)?): GameLoadedDialog {
        this.closeListener = closeListener
        return this
    }

    fun setOnJumpClickListener(jumpListener: ((GameLoadedDialog) -> Unit)?): GameLoadedDialog {
        this.jumpListener = jumpListener
        return this
    }

    fun setBtnStart(info: AppDownloadInfoEntity): GameLoadedDialog {
        this.info = info
        // Status is pushed before progress, the same order updateDownloadSpeed uses.
        btnStart?.updateStatus(info)
        btnStart?.updateProgress(info.progress)
        return this
    }
    fun setShowProgress(showProgress: Boolean):GameLoadedDialog{
        if (showProgress){
            linearStart?.visibility = View.GONE
            btnStart?.visibility = View.VISIBLE
        }else{
            linearStart?.visibility = View.VISIBLE
            btnStart?.visibility = View.GONE
        }
        return this
    }

    override fun show() {
        // Forces a new layout pass so changes made by the setters before showing are measured.
        contentView.requestLayout()
        super.show()
    }

    fun updateDownloadSpeed(info: AppDownloadInfoEntity) {
        // Only updates whose appId matches the stored entity are applied. For example, with stored
        // app A, an update for app B does nothing. The stored entity itself is not replaced, so
        // the type check on the button click keeps using the one from setBtnStart.
        if (this.info != null) {
            if (info.appId == this.info?.appId) {
                btnStart?.updateStatus(info)
                btnStart?.updateProgress(info.progress)
                // A progress of 98 keeps the dialog open, while 99 or more dismisses it.
                if (info.progress >= 99) {
                    dismiss()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun createNewDialog(context: Context, canceledOnTouchOutside: Boolean): GameLoadedDialog {
            return GameLoadedDialog(context, canceledOnTouchOutside)
        }

        @JvmStatic
        fun createNewDialog(context: Context): GameLoadedDialog {
            return GameLoadedDialog(context, true)
        }
    }
}
