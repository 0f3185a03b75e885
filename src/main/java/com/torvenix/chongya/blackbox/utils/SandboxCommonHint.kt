package com.torvenix.chongya.blackbox.utils

import android.app.Activity
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog

/** Hints of the clone screens. */
class SandboxCommonHint private constructor() {

    /** Tells the user the 64-bit plugin is too old to clone its apps; [onDismiss] runs when the hint closes. */
    fun showMod64Update(activity: Activity, onDismiss: () -> Unit) {
        BmCommonDialog.createNewDialog(activity, BmCommonDialog.TYPE_MESSAGE, true)
            ?.setTitleText("Update the 64-bit plugin")
            ?.setContent("This app runs in the 64-bit plugin. Update the plugin to its latest version to clone it.")
            ?.apply {
                setOnDismissListener { onDismiss() }
                show()
            }
    }

    companion object {
        private val hint by lazy { SandboxCommonHint() }

        @JvmStatic
        fun getInstance(): SandboxCommonHint = hint
    }
}
