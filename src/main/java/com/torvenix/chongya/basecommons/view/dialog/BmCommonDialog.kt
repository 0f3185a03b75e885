/*
 * Instances are built only by createNewDialog, which applies the outside-touch setting. init
 * inflates dialog_bm_common, hides the input field unless type is TYPE_INPUT, and wires both
 * buttons. The setters return the dialog so calls can chain. Confirm resets keepOpen before
 * calling the listener, so only a setConfirmDissom(true) made during that call keeps the dialog
 * open.
 */
package com.torvenix.chongya.basecommons.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.torvenix.chongya.R

/**
 * The app's message dialog with Cancel (2) and Confirm (3); type [TYPE_INPUT] adds a text field.
 * The listener hears the button; Cancel always closes, Confirm closes unless the listener called
 * [setConfirmDissom] with true (an input it refused).
 */
class BmCommonDialog private constructor(context: Context, private val type: Int) : Dialog(context) {

    fun interface OnViewClickListener {
        fun onViewClick(dialog: BmCommonDialog?, button: Int)
    }

    private var listener: OnViewClickListener? = null
    /**
     * Reset to false at each Confirm tap before the listener runs, so a true from an earlier tap
     * does not carry over.
     */
    private var keepOpen = false
    private val titleView: TextView
    private val contentView: TextView
    private val inputView: EditText

    init {
        // Must run before setContentView, because Android throws when a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_bm_common)
        // Clears the window's default background so only the layout's own background is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        titleView = findViewById(R.id.tv_title)
        contentView = findViewById(R.id.tv_content)
        inputView = findViewById(R.id.et_input)
        // Any type other than 6 hides the field; TYPE_MESSAGE 1 is one example.
        inputView.visibility = if (type == TYPE_INPUT) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            // The listener runs before dismiss, so it can still read textInput.
            listener?.onViewClick(this, BUTTON_CANCEL)
            dismiss()
        }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            keepOpen = false
            listener?.onViewClick(this, BUTTON_CONFIRM)
            // For example, if the listener refuses an empty input and calls
            // setConfirmDissom(true), keepOpen is true and the dialog stays open; the next tap
            // resets it.
            if (!keepOpen) dismiss()
        }
    }

    /** The text typed into the field. */
    val textInput: String?
        get() = inputView.text?.toString()

    fun setTitleText(title: String?): BmCommonDialog? {
        titleView.text = title
        // A null or empty title hides the title view; any other text shows it.
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setContent(content: String?): BmCommonDialog? {
        contentView.text = content
        return this
    }

    fun setContentHint(hint: String?): BmCommonDialog? {
        inputView.hint = hint
        return this
    }

    fun setInputText(text: String?): BmCommonDialog? {
        inputView.setText(text)
        return this
    }

    fun setOnClickListener(listener: OnViewClickListener?): BmCommonDialog? {
        this.listener = listener
        return this
    }

    /** True keeps the dialog open after the current Confirm. */
    fun setConfirmDissom(keepOpen: Boolean) {
        this.keepOpen = keepOpen
    }

    companion object {
        const val TYPE_MESSAGE = 1
        const val TYPE_INPUT = 6
        const val BUTTON_CANCEL = 2
        const val BUTTON_CONFIRM = 3

        /**
         * The return type is nullable, but this never returns null.
         */
        fun createNewDialog(context: Context, type: Int, canceledOnTouchOutside: Boolean): BmCommonDialog? =
            BmCommonDialog(context, type).apply { setCanceledOnTouchOutside(canceledOnTouchOutside) }
    }
}
