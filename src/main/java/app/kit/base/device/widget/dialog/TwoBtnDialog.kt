/*
 * Shows a dialog with no title bar, using the dialog_two_btn layout on a transparent window, with
 * the message in tv_content. Taps on tv_cancel and tv_confirm both go through click, which passes
 * the button code to the listener and then closes the dialog.
 */
package app.kit.base.device.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.torvenix.chongya.sandbox.R

/**
 * A message with Cancel and Confirm; the listener hears which one was tapped
 * ([BUTTON_CANCEL] or [BUTTON_CONFIRM]), then the dialog closes.
 */
class TwoBtnDialog(context: Context, private val message: String, private val listener: OnViewClickListener?) :
    Dialog(context) {

    interface OnViewClickListener {
        fun onViewClick(dialog: TwoBtnDialog?, button: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_two_btn)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.tv_content).text = message
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { click(BUTTON_CANCEL) }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { click(BUTTON_CONFIRM) }
    }

    private fun click(button: Int) {
        // The listener runs while the dialog is still showing; with a null listener a tap only
        // dismisses.
        listener?.onViewClick(this, button)
        dismiss()
    }

    companion object {
        const val BUTTON_CANCEL = 2
        const val BUTTON_CONFIRM = 3
    }
}
