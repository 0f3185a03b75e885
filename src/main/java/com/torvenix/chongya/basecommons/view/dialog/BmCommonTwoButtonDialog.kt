/*
 * Shows the dialog_bm_common layout with its no-remind checkbox made visible. Both buttons go
 * through click, which calls the listener with BmCommonDialog's button codes and then dismisses,
 * so the listener can read isChecked first. Every setter except setOnClickListener returns the
 * dialog for chaining.
 */
package com.torvenix.chongya.basecommons.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import com.torvenix.chongya.R

/**
 * A titled message with Cancel (2) and Confirm (3) and a "don't remind me" box ([isChecked]);
 * the listener hears the button, then the dialog closes.
 */
class BmCommonTwoButtonDialog private constructor(context: Context) : Dialog(context) {

    private var listener: ((BmCommonTwoButtonDialog?, Int) -> Unit)? = null
    private val titleView: TextView
    private val contentView: TextView
    private val noRemind: CheckBox

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_bm_common)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        titleView = findViewById(R.id.tv_title)
        contentView = findViewById(R.id.tv_content)
        noRemind = findViewById(R.id.cb_no_remind)
        // Made visible here because the layout is shared with BmCommonDialog.
        noRemind.visibility = View.VISIBLE
        // The button codes come from BmCommonDialog: Cancel is 2 and Confirm is 3.
        findViewById<View>(R.id.tv_cancel).setOnClickListener { click(BmCommonDialog.BUTTON_CANCEL) }
        findViewById<View>(R.id.tv_confirm).setOnClickListener { click(BmCommonDialog.BUTTON_CONFIRM) }
    }

    /**
     * Read this in the listener, which runs before the dialog is dismissed.
     */
    val isChecked: Boolean
        get() = noRemind.isChecked

    fun setTitleText(title: String): BmCommonTwoButtonDialog {
        titleView.text = title
        // Unlike BmCommonDialog, this shows the title even when it is empty.
        titleView.visibility = View.VISIBLE
        return this
    }

    fun setContent(content: String): BmCommonTwoButtonDialog {
        contentView.text = content
        return this
    }

    fun setOnClickListener(listener: (BmCommonTwoButtonDialog?, Int) -> Unit) {
        this.listener = listener
    }

    private fun click(button: Int) {
        // With no listener set, a tap just closes the dialog.
        listener?.invoke(this, button)
        dismiss()
    }

    companion object {
        fun createNewDialog(context: Context, type: Int, canceledOnTouchOutside: Boolean): BmCommonTwoButtonDialog =
            BmCommonTwoButtonDialog(context).apply { setCanceledOnTouchOutside(canceledOnTouchOutside) }
    }
}
