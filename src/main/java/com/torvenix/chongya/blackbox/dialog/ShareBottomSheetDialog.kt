/*
 * Shows a bottom sheet with Facebook, Twitter and WhatsApp entries and forwards each tap to an
 * optional listener. The listener is read at tap time, so it can be set before or after the dialog
 * is created. With none set, the taps do nothing.
 */
package com.torvenix.chongya.blackbox.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torvenix.chongya.sandbox.R

class ShareBottomSheetDialog : BottomSheetDialogFragment() {
    private var shareListener: OnShareClickListener? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Views are looked up on the dialog right after setting its content, before the fragment
        // returns it.
        dialog.setContentView(R.layout.dialog_share_sheet)
        val facebookView = dialog.findViewById<TextView>(R.id.tv_fackbook)
        val twitterView = dialog.findViewById<TextView>(R.id.tv_twitter)
        val whatsAppView = dialog.findViewById<TextView>(R.id.tv_whatsapp)
        facebookView.setOnClickListener {
            shareListener?.onShareFacebook()
        }
        twitterView.setOnClickListener {
            shareListener?.onShareTwitter()
        }
        whatsAppView.setOnClickListener {
            shareListener?.onShareWhatsApp()
        }
        return dialog
    }

    fun setOnShareClickListener(listener: OnShareClickListener?) {
        shareListener = listener
    }

    interface OnShareClickListener {
        fun onShareFacebook()
        fun onShareTwitter()
        fun onShareWhatsApp()
    }
}
