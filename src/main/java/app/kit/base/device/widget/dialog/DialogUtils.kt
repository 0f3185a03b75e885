/*
 * Builds a TwoBtnDialog for the given message and listener without showing it.
 */
package app.kit.base.device.widget.dialog

import android.content.Context

object DialogUtils {
    fun getDialogTwoBtn(context: Context, message: String, listener: TwoBtnDialog.OnViewClickListener): TwoBtnDialog =
        TwoBtnDialog(context, message, listener)
}
