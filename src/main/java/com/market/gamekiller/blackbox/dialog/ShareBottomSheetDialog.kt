/*
 * Shows a bottom sheet with Telegram, Discord and cancel rows and passes taps on the first two to
 * a listener that the host registers through setOnShareClickListener. The view is inflated and
 * wired inside onCreateDialog, but each click reads shareListener only when it happens, so setting
 * or clearing the listener after the sheet is shown still takes effect.
 */
package com.market.gamekiller.blackbox.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.sandbox.R

class ShareBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Callbacks for the two share targets; cancel has no callback and only dismisses the sheet.
     */
    interface OnShareClickListener {
        fun onChatTelegram()
        fun onChatDiscord()
    }

    /**
     * While null, taps on the share rows do nothing.
     */
    private var shareListener: OnShareClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_sheet, null)

        bottomSheetDialog.setContentView(view)

        val parent = view.parent as View?
        parent?.setBackgroundColor(resources.getColor(com.market.gamekiller.basecommons.R.color.transparent))

        val tvTelegram = bottomSheetDialog.findViewById<AppCompatTextView>(R.id.tv_telegram)
        val tvDiscord = bottomSheetDialog.findViewById<AppCompatTextView>(R.id.tv_discord)
        val tvCancel = bottomSheetDialog.findViewById<AppCompatTextView>(R.id.tv_cancel)

        tvTelegram.clickNoRepeat {
            shareListener?.onChatTelegram()
        }

        tvDiscord.clickNoRepeat {
            shareListener?.onChatDiscord()
        }

        tvCancel.clickNoRepeat {
            dismiss()
        }

        return bottomSheetDialog
    }

    fun setOnShareClickListener(listener: OnShareClickListener?) {
        shareListener = listener
    }
}
