package com.torvenix.chongya.sandbox.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children

/**
 * The rows of dialog_share_sheet, the layout both share sheets (chongya's and gamekiller's)
 * inflate, each looking up its own rows: once shown, the rows given no click action (the other
 * sheet's) are hidden.
 */
class ShareSheetRows @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        children.forEach { it.visibility = if (it.hasOnClickListeners()) View.VISIBLE else View.GONE }
    }
}
