package com.torvenix.chongya.basecommons.view.dialog

import android.content.Context

object DialogUtils {
    /** A message with Cancel and Confirm ([BmCommonDialog]); call show() on it. */
    fun getDialogTwoBtn(context: Context, message: String, listener: BmCommonDialog.OnViewClickListener): BmCommonDialog =
        BmCommonDialog.createNewDialog(context, BmCommonDialog.TYPE_MESSAGE, true)!!.apply {
            setContent(message)
            setOnClickListener(listener)
        }
}
