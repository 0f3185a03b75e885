package com.torvenix.chongya.basecommons.view.dialog

import android.app.Dialog
import android.content.Context
import com.torvenix.chongya.blackbox.view.SandboxAppDelectHintListener

object CommonDialogs {
    /** A titled message with Cancel and Confirm; [onResult] hears true for Confirm. */
    fun getDialogTwoBtn(context: Context, title: String, message: String, onResult: (Boolean) -> Unit): Dialog =
        DialogUtils.getDialogTwoBtn(context, message, SandboxAppDelectHintListener(onResult))
            .apply { setTitleText(title) }
}
