package com.torvenix.chongya.sandbox.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvenix.chongya.sandbox.R

/**
 * The sandbox home's title bar: the app name, then a delete button that turns on delete mode and
 * a "more" button that opens the menu anchored on it.
 */
class ModHomeActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val buttonSize = (48 * resources.displayMetrics.density).toInt()

    private val deleteView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER
        setImageResource(android.R.drawable.ic_menu_delete)
    }

    /** The "more" button; the menu popup is placed against it. */
    val modMoreView: View = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER
        setImageResource(android.R.drawable.ic_menu_more)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        addView(TextView(context).apply {
            setText(R.string.app_name)
            setTextColor(Color.WHITE)
            textSize = 18f
            setPadding(padding, 0, padding, 0)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(deleteView, LayoutParams(buttonSize, buttonSize))
        addView(modMoreView, LayoutParams(buttonSize, buttonSize))
    }

    fun setModMoreListener(listener: () -> Unit) {
        modMoreView.setOnClickListener { listener() }
    }

    fun setModDeleteListener(listener: () -> Unit) {
        deleteView.setOnClickListener { listener() }
    }
}
