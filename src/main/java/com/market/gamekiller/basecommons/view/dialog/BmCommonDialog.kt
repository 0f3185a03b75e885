package com.market.gamekiller.basecommons.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.market.gamekiller.basecommons.R

/**
 * Dialog (the app's dialog_bm_common layout) with a title, a text, an input box (type [TYPE_INPUT] only) and two buttons. The buttons
 * report [CANCEL] or [CONFIRM] to the listener; cancel then closes the dialog, confirm too unless
 * [setConfirmDissom] left closing to the listener.
 */
class BmCommonDialog private constructor(context: Context, type: Int, canceledOnTouchOutside: Boolean) : Dialog(context) {

    interface OnViewClickListener {
        fun onViewClick(dialog: BmCommonDialog?, which: Int)
    }

    private val tvTitle: TextView
    private val tvContent: TextView
    private val tvCancel: TextView
    private val tvConfirm: TextView
    var etInput: EditText? = null
        private set
    private var listener: OnViewClickListener? = null
    private var listenerDismisses = false

    /** The text typed in the input box. */
    val textInput: String?
        get() = etInput?.text?.toString()

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_bm_common)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        tvCancel = findViewById(R.id.tv_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)
        etInput = findViewById(R.id.et_input)
        etInput?.visibility = if (type == TYPE_INPUT) View.VISIBLE else View.GONE
        tvCancel.setOnClickListener {
            listener?.onViewClick(this, CANCEL)
            dismiss()
        }
        tvConfirm.setOnClickListener {
            listener?.onViewClick(this, CONFIRM)
            if (!listenerDismisses) dismiss()
        }
    }

    fun setTitleText(title: String): BmCommonDialog = apply {
        tvTitle.text = title
        tvTitle.visibility = View.VISIBLE
    }

    fun setContent(content: String): BmCommonDialog = apply { tvContent.text = content }

    fun setInputHintText(hint: String): BmCommonDialog = apply { etInput?.hint = hint }

    fun setCancel(text: String): BmCommonDialog = apply { tvCancel.text = text }

    fun setConfirm(text: String): BmCommonDialog = apply { tvConfirm.text = text }

    fun setOnClickListener(listener: OnViewClickListener): BmCommonDialog = apply { this.listener = listener }

    /** True: confirm leaves the dialog open, and the listener dismisses it when it is done. */
    fun setConfirmDissom(listenerDismisses: Boolean) {
        this.listenerDismisses = listenerDismisses
    }

    companion object {
        const val TYPE_INPUT = 6
        const val CANCEL = 2
        const val CONFIRM = 3

        fun createNewDialog(context: Context, type: Int, canceledOnTouchOutside: Boolean): BmCommonDialog =
            BmCommonDialog(context, type, canceledOnTouchOutside)
    }
}
