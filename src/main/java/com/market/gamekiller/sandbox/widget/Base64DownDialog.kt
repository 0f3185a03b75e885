/*
 * Shows a dialog with a title, two texts, a close icon and a progress button, and updates the
 * button and text from messages posted to its handler. The companion factories build it, and init
 * inflates the layout and binds the views before any setter can run, so the fluent setters, which
 * return the dialog for chaining, find their views. A REFRESH_STATUS_PROGRESS message carries
 * status in arg1 and progress in arg2, while REFRESH_STATUS carries status only and reuses the
 * last stored progress. Each update may also swap the content text between the
 * installation-progress and pause strings.
 */
package com.market.gamekiller.sandbox.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.market.gamekiller.basecommons.utils.LogUtils
import com.market.gamekiller.sandbox.R
import download.constants.DownloadConstants.DownloadStatus
import lib.kit.base.framework.utils.ToastUtils

class Base64DownDialog private constructor(
    private val mContext: Context,
    private val isLocalGame: Boolean
) : Dialog(mContext) {
    private var tv_title: TextView? = null
    private var tv_content: TextView? = null
    private var tv_content2: TextView? = null  // 第二个文本视图
    private var iv_dialog_close: ImageView? = null
    var base64Down: Base64ProgressButton? = null
        private set
    private var progress = 0
    var status = 0
        private set

    private val contentView: View // 布局

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so
     * messages run on that thread and the dialog must be created on a thread that has a looper,
     * normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == REFRESH_STATUS_PROGRESS) {
                LogUtils.w("down_dialog","msg.arg1->"+msg.arg1+"::"+msg.arg2)
                setDownContent(msg.arg1, msg.arg2)  // msg.arg1 is status, msg.arg2 is progress
            } else if (msg.what == REFRESH_STATUS) {
                LogUtils.w("down_dialog","msg.arg1111->"+msg.arg1)
                setDownContent(msg.arg1)
            }
        }

    }



    private fun initView() {
        tv_title = findViewById(R.id.tv_title)
        tv_content = findViewById(R.id.tv_content)
        tv_content2 = findViewById(R.id.tv_content2)
        iv_dialog_close = findViewById(R.id.iv_dialog_close)
        base64Down = findViewById(R.id.base64_down)
        // By default closing only hides the dialog and toasts that the download goes on in the
        // background; setCloseListener replaces this behaviour.
        iv_dialog_close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                ToastUtils.show(
                    context, mContext.getString(
                        com.market.gamekiller.basecommons.R.string.background_download
                    )
                )
            }
        })
        // This text is only a default and any later setContent call overwrites it.
        if (isLocalGame) {
            tv_content?.setText(com.market.gamekiller.basecommons.R.string.mod64_redown_content2)
        } else {
            tv_content?.setText(com.market.gamekiller.basecommons.R.string.mod64_redown_content)
        }
        // Together with the empty onBackPressed, the dialog can only be closed through the close
        // icon or a direct dismiss call.
        setCanceledOnTouchOutside(false)
    }

    fun setCloseListener(listener: View.OnClickListener?) {
        iv_dialog_close?.setOnClickListener(listener)
    }

    fun setContent(content: CharSequence?): Base64DownDialog {
        if (content == null) return this
        tv_content?.text = content
        return this
    }

    fun setContent2(content2: String?): Base64DownDialog {
        if (content2 == null) return this
        tv_content2?.text = content2
        return this
    }

    /**
     * If the view was not found, nothing changes and the dialog is still returned for chaining.
     */
    fun setContent2Gone(isGone: Boolean): Base64DownDialog {
        if (tv_content2 == null) return this
        if (isGone) {
            tv_content2?.visibility = View.GONE
        } else {
            tv_content2?.visibility = View.VISIBLE
        }
        return this
    }

    fun setContentHtml(content: CharSequence?): Base64DownDialog {
        if (content == null) return this
        // The content is turned into a plain string first, so any spans it carried are dropped and
        // only markup in the text itself is rendered.
        tv_content?.text = Html.fromHtml(content.toString())
        return this
    }

    /**
     * 下载按钮监听
     */
    fun setOnClickListener(listener: View.OnClickListener?): Base64DownDialog {
        // A null listener leaves the current one in place rather than clearing it.
        if (listener != null) base64Down?.setOnClickListener(listener)
        return this
    }

    fun setTitleText(title: String?): Base64DownDialog {
        if (title == null) return this
        tv_title?.text = title
        return this
    }

    // 屏蔽返回键
    override fun onBackPressed() {
    }

    override fun show() {
        // Asks for a new layout pass so text set before showing is measured again.
        contentView.requestLayout()
        super.show()
    }

    fun setContent(content: SpannableStringBuilder?): Base64DownDialog {
        if (content == null) return this
        tv_content?.text = content
        tv_content?.highlightColor = Color.TRANSPARENT
        // The movement method is needed for clickable spans to respond to taps, and the
        // transparent highlight hides the tint shown when a link is pressed.
        tv_content?.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    fun setTitleText(title: Int): Base64DownDialog {
        tv_title?.setText(title)
        return this
    }

    /**
     * The progress is not changed here: after a message with status 1 and progress 40, a
     * REFRESH_STATUS message with status 3 calls updateStatus(3, 40).
     */
    private fun setDownContent(status: Int) {
        this.status = status
        base64Down?.updateStatus(status, progress)

        resetTvContent(status)
    }

    /**
     * Changes the text only when it already shows one of the two installation strings. Status CANCEL
     * turns the progress text into the pause text, and any status, CANCEL included, turns the pause
     * text back. Other texts are left untouched.
     */
    private fun resetTvContent(status: Int) {
        if (tv_content != null) {
            if (mContext.getString(com.market.gamekiller.basecommons.R.string.accelerator_installation_progress) == tv_content?.text.toString()
                && DownloadStatus.CANCEL == status
            ) {
                tv_content?.text = mContext.getString(com.market.gamekiller.basecommons.R.string.pause_installation)
            } else if (mContext.getString(com.market.gamekiller.basecommons.R.string.pause_installation) == tv_content?.text.toString()) {
                tv_content?.text = mContext.getString(com.market.gamekiller.basecommons.R.string.accelerator_installation_progress)
            }
        }
    }

    private fun setDownContent(status: Int, progress: Int) {
        this.status = status
        this.progress = progress
        base64Down?.updateStatus(status, progress)

        resetTvContent(status)
    }

    fun setContent(content: Int): Base64DownDialog {
        tv_content?.setText(content)
        return this
    }

    companion object {
        /**
         * These are the what codes that the handler recognises; messages with any other code are
         * ignored.
         */
        const val REFRESH_STATUS_PROGRESS = 1
        const val REFRESH_STATUS = 2

        fun createNewDialog(
            context: Context,
            isLocalGame: Boolean
        ): Base64DownDialog {
            return Base64DownDialog(context, isLocalGame)
        }

        fun createNewDialog(context: Context): Base64DownDialog {
            // Uses false for isLocalGame, so the content shows the non-local redownload text.
            return Base64DownDialog(context, false)
        }
    }

    /**
     * The init block comes after the field declarations, so their null initialisers run first;
     * above them, those initialisers would wipe out the views bound by initView.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (getWindow() != null) {
            // A transparent window background lets only the layout's own background show.
            getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        contentView = View.inflate(mContext, R.layout.down_base64_dialog, null)
        setContentView(contentView)
        initView()
    }
}
