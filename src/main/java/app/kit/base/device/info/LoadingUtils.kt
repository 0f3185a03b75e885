package app.kit.base.device.info

import android.app.Dialog
import android.content.Context
import lib.app.commons.base.widget.dialog.DialogUtils

/** One loading dialog at a time, shown while apps are being added. */
object LoadingUtils {
    private var dialog: Dialog? = null

    fun exitDialog(context: Context, msg: String) {
        onDismiss()
        dialog = DialogUtils.createProgressDialog(context, msg).setCancelable(false).create().apply { show() }
    }

    fun onDismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
