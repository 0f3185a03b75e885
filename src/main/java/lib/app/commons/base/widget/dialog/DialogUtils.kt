/*
 * Progress dialogs are built in code, with no layout file. The caller gets an AlertDialog.Builder
 * with the body already set and adds a title, buttons or cancel rules before showing it.
 */
package lib.app.commons.base.widget.dialog

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

object DialogUtils {
    /** A dialog builder whose body is a spinner beside the tips text. */
    fun createProgressDialog(context: Context, tips: String?): AlertDialog.Builder {
        // 20dp turned into pixels: at density 3 this gives 60px, used around the body and between
        // the spinner and the text.
        val pad = (20 * context.resources.displayMetrics.density).toInt()
        val body = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = tips
                setPadding(pad, 0, 0, 0)
            })
        }
        return AlertDialog.Builder(context).setView(body)
    }
}
