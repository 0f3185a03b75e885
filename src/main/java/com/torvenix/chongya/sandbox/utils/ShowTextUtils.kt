/*
 * Wraps the text in a spannable string whose first character is drawn as the hint drawable instead
 * of a glyph.
 */
package com.torvenix.chongya.sandbox.utils

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvenix.chongya.sandbox.R

object ShowTextUtils {
    /** Shows [text] with a hint icon in place of its first character. */
    fun showImageText(textView: TextView?, activity: Activity, text: String) {
        // The span range 0 to 1 below needs at least one character, so empty text returns early.
        if (textView == null || text.isEmpty()) return
        val span = SpannableString(text)
        // Without the drawable, the plain text is still set.
        ContextCompat.getDrawable(activity, R.drawable.icon_space_hint)?.let { icon ->
            icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            span.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = span
    }
}
