/*
 * Renders a download/launch button whose label, text colour, background and progress bar are
 * chosen from an AppInfo's appstatus, state and sign. It inflates a data-bound layout holding a
 * status text view and a progress bar, and every setter below writes into that binding. The
 * download framework drives it through the DownloadButton overrides: updateStatus re-renders the
 * whole look from an AppInfo, updateProgress only moves the bar, and setOnButtonListener wires
 * clicks. When isAutoSize is on, each text change also resizes the button's width to fit the
 * label.
 */
package com.torvenix.chongya.basecommons.weight

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.databinding.ButtonAppDetailsProgressBinding
import com.torvenix.downframework.data.entity.AppInfo

import app.device.info.DisplayUtils
import download.constants.DownloadConstants.DownloadStatus
import download.constants.DownloadConstants.TaskState
import lib.kit.base.download.ui.DownloadButton

/**
 * Acts as a DownloadButton, so callers of that interface update it only through updateStatus,
 * updateProgress, setProgressBarVisibility and setOnButtonListener.
 */
class AppDetailProgressButton : FrameLayout, DownloadButton {

    /**
     * Declared nullable, but every constructor fills it through initViews, which is why each
     * setter checks it before use.
     */
    var binding: ButtonAppDetailsProgressBinding? = null
    /**
     * 下载游戏文字
     */
    private var downString = "下载"
    /**
     * 按钮宽度自适应文字长度
     */
    var isAutoSize: Boolean = false

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews(context)
    }


    /**
     * Measures the label's pixel width with the TextView's own Paint, so the current text size and
     * typeface are taken into account. The TextView's padding is not included.
     */
    private fun getTextViewLength(textView: TextView): Float {
        val paint = textView.paint
        val text = textView.text.toString()
        return paint.measureText(text)
    }

    /**
     * With attachToRoot set to true, the inflated layout becomes a child of this FrameLayout, and
     * the binding exposes tvAppStatus and appProgressBar from it.
     */
    private fun initViews(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate<ButtonAppDetailsProgressBinding>(
            inflater,
            R.layout.button_app_details_progress,
            this,
            true
        )

    }

    /**
     * Steps run as colour, then text, then progress. setText may resize the view when isAutoSize
     * is on. The progress value is written even in states that hide the bar.
     */
    private fun setStyle(text: String, progress: Int, textColor: Int) {
        setTextColor(textColor)
        setText(text)
        setProgress(progress)
    }

    /**
     * Only stores the label. Nothing is redrawn until the next setText(AppInfo) reaches DOWNLOAD
     * or STATEGAME with a sign other than "2".
     */
    fun setDownString(downString: String) {
        this.downString = downString
    }

    /**
     * Has the same effect as updateProgress, and both leave the bar's visibility unchanged.
     */
    fun setProgress(progress: Int) {
        if (binding != null) binding!!.appProgressBar.progress = progress
    }

    override fun setProgressBarVisibility(visibility: Int) {
        if (null != binding) binding!!.appProgressBar.visibility = visibility
    }

    /**
     * The listener goes on the status text view rather than on this FrameLayout. Nothing is
     * attached if binding is null.
     */
    override fun setOnButtonListener(listener: View.OnClickListener) {
        binding?.tvAppStatus?.setOnClickListener(listener)
    }

    /**
     * Sets the label. With isAutoSize on, it also sets the width to the measured text width plus
     * 40dp. For example, a 100px label at a density of 2 gives 100 + 80 = 180px.
     */
    fun setText(text: CharSequence?) {
        if (binding != null) {
            binding!!.tvAppStatus.text = text
            if (isAutoSize) {
                val textView = binding!!.tvAppStatus
                val length = getTextViewLength(textView)
                // Writes into the current layoutParams, so autosizing needs the view to already
                // have layout params, for example after it is added to a parent.
                layoutParams.width = (length + DisplayUtils.dp2px(context, 40F)).toInt()
                setLayoutParams(layoutParams)
            }
        }

    }

    fun setTextColor(color: Int) {
        if (binding != null) binding!!.tvAppStatus.setTextColor(color)
    }

    /**
     * TextView's float textSize setter takes the value in sp.
     */
    fun setTextSize(sp: Int) {
        if (binding != null) binding!!.tvAppStatus.textSize = sp.toFloat()
    }

    override fun updateProgress(progress: Int) {
        if (null != binding) binding!!.appProgressBar.progress = progress
    }


    /**
     * Passing an AppInfo resolves to the setText(AppInfo?) overload rather than the CharSequence
     * one, so this re-renders the full state.
     */
    override fun updateStatus(info: AppInfo) {
        setText(info)
    }


    /**
     * A null AppInfo returns immediately and keeps the current look.
     */
    fun setText(appInfo: AppInfo?) {
        if (appInfo == null) {
            return
        }
        if (binding != null) {
            val progress = appInfo.progress
            val appstatus = appInfo.appstatus
            // appstatus takes priority over state. INSTALL, START and PLAYING each set a fixed look
            // and return, so only other appstatus values reach the state switch below.
            if (appstatus != TaskState.INSTALL) {
                if (appstatus == TaskState.START) {
                    binding!!.appProgressBar.visibility = GONE
                    // The label suffix follows sign: "1" or "2" gives "启动加速版", and "0" gives
                    // "启动官方版" only when hasSpeedEdition is true. Any other case gives plain "启动".
                    setStyle(
                        "启动" + when (appInfo.sign) {
                            "1", "2" -> "加速版"
                            "0" -> if (appInfo.hasSpeedEdition) "官方版" else ""
                            else -> ""
                        }, progress, Color.parseColor("#ffffff")
                    )
                    setBackgroundResource(R.drawable.bm_shape_bg_color_8bcc00_r22)
                    return
                } else if (appstatus == TaskState.PLAYING) {
                    binding!!.appProgressBar.visibility = GONE
                    setStyle("开始玩", progress, Color.parseColor("#ffffff"))
                    setBackgroundResource(R.drawable.bm_shape_bg_color_theme_r22)
                    return
                }
            } else {
                setStyle("安装中", progress, Color.parseColor("#ffffff"))
                setBackgroundResource(R.drawable.bm_shape_bg_color_theme_r22)
                return
            }
            // The label is local to this app: sign "2" shows "下载加速版", and other apps keep the
            // field's label.
            val downString = if (appInfo.sign == "2") {
                "下载加速版"
            } else {
                downString
            }
            // A state not listed below falls into the empty else branch and keeps whatever label,
            // background and bar the previous call left.
            when (appInfo.state) {
                DownloadStatus.CANCEL -> {
                    setStyle("继续", progress, Color.parseColor("#ffffff"))
                    // Only CANCEL and LOADING show the progress bar. Sign "1" selects a different
                    // progress drawable in both.
                    if ("1" == appInfo.sign) {
                        binding!!.appProgressBar.progressDrawable =
                            ContextCompat.getDrawable(context, R.drawable.app_shape_sign_progress_new)
                    } else {
                        binding!!.appProgressBar.progressDrawable =
                            ContextCompat.getDrawable(context, R.drawable.app_shape_progress_new)
                    }
                    binding!!.appProgressBar.visibility = VISIBLE
                    setBackgroundResource(R.drawable.bm_shape_bg_color_c4c4c4_r22)
                }

                DownloadStatus.WAITING -> {
                    binding!!.appProgressBar.visibility = GONE
                    setStyle("等待", progress, Color.parseColor("#ffffff"))
                    setBackgroundResource(R.drawable.bm_shape_bg_color_c4c4c4_r22)
                }

                DownloadStatus.FAILURE, 6 -> {
                    binding!!.appProgressBar.visibility = GONE
                    setStyle("重试", progress, Color.parseColor("#ffffff"))
                    setBackgroundResource(R.drawable.bm_shape_bg_color_c4c4c4_r22)
                }

                DownloadStatus.STATED -> {
                    binding!!.appProgressBar.visibility = GONE
                    setStyle("暂停", progress, Color.parseColor("#ffffff"))
                    setBackgroundResource(R.drawable.bm_shape_bg_color_c4c4c4_r22)
                }

                DownloadStatus.LOADING -> {
                    binding!!.appProgressBar.visibility = VISIBLE
                    // The label is the raw progress followed by "%", so a progress of 42 shows
                    // "42%". The same value also moves the bar.
                    setStyle(
                        appInfo.progress.toString() + "%",
                        progress,
                        Color.parseColor("#ffffff")
                    )
                    if ("1" == appInfo.sign) {
                        binding!!.appProgressBar.progressDrawable =
                            ContextCompat.getDrawable(context, R.drawable.app_shape_sign_progress_new)
                    } else {
                        binding!!.appProgressBar.progressDrawable =
                            ContextCompat.getDrawable(context, R.drawable.app_shape_progress_new)
                    }
                    setBackgroundResource(R.drawable.bm_shape_bg_color_c4c4c4_r22)
                }

                DownloadStatus.CHECKING_MD5 -> {
                    binding!!.appProgressBar.visibility = GONE
                    setStyle("检验中", progress, Color.parseColor("#ffffff"))
                    setBackgroundResource(R.drawable.bm_shape_bg_color_theme_r22)
                }

                DownloadStatus.SUCCESS -> {
                    binding!!.appProgressBar.visibility = GONE
                    setStyle("安装", progress, Color.parseColor("#ffffff"))
                    // Sign "1" switches to the red background, the same as DOWNLOAD and STATEGAME.
                    if ("1" == appInfo.sign) {
                        setBackgroundResource(R.drawable.app_button_red)
                    } else {
                        setBackgroundResource(R.drawable.bm_shape_bg_color_theme_r22)
                    }
                }

                DownloadStatus.UPDATE -> {
                    binding!!.appProgressBar.visibility = GONE
                    setStyle("更新游戏", progress, Color.parseColor("#ffffff"))
                    setBackgroundResource(R.drawable.bm_shape_bg_color_18c2d0_r22)
                }

                DownloadStatus.DOWNLOAD -> {
                    binding!!.appProgressBar.visibility = GONE
                    // DOWNLOAD and STATEGAME both show downString, so both pick up the label chosen
                    // above.
                    setStyle(downString, progress, Color.parseColor("#ffffff"))
                    if ("1" == appInfo.sign) {
                        setBackgroundResource(R.drawable.app_button_red)
                    } else {
                        setBackgroundResource(R.drawable.bm_shape_bg_color_theme_r22)
                    }
                }

                DownloadStatus.STATEGAME -> {
                    binding!!.appProgressBar.visibility = GONE
                    setStyle(downString, progress, Color.parseColor("#ffffff"))
                    if ("1" == appInfo.sign) {
                        setBackgroundResource(R.drawable.app_button_red)
                    } else {
                        setBackgroundResource(R.drawable.bm_shape_bg_color_theme_r22)
                    }
                }
                else -> {}
            }
        }
    }

}
