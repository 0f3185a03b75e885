package com.torvenix.chongya.sandbox.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * The title bar of the sandbox's inner screens: a back button at the start and a centred title.
 */
class TitleActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val buttonSize = (48 * resources.displayMetrics.density).toInt()

    val backBtn: ImageView? = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER }

    private val titleView = TextView(context).apply {
        textSize = 17f
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
    }

    init {
        addView(backBtn, LayoutParams(buttonSize, buttonSize, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER).apply {
            marginStart = buttonSize
            marginEnd = buttonSize
        })
    }

    fun setBackBtnResource(resId: Int) {
        backBtn?.setImageResource(resId)
    }

    /** Title text with its colour given as a colour resource. */
    fun setMiddleTitle(title: String?, colorRes: Int) {
        titleView.text = title
        titleView.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    /** Title given as a string resource with its colour as "#RRGGBB". */
    fun setMiddleTitle(titleRes: Int, color: String) {
        titleView.setText(titleRes)
        titleView.setTextColor(Color.parseColor(color))
    }

    fun setActionBarBackgroundColor(color: String) {
        setBackgroundColor(Color.parseColor(color))
    }
}
