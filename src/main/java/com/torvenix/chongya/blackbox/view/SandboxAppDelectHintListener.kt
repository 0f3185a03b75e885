/*
 * Turns a common dialog's button click into a single true-or-false callback for the delete hint.
 * The dialog itself is neither dismissed nor changed here.
 */
package com.torvenix.chongya.blackbox.view

import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog

class SandboxAppDelectHintListener(
    private val callBack: (Boolean) -> Unit
) : BmCommonDialog.OnViewClickListener {

    override fun onViewClick(dialog: BmCommonDialog?, button: Int) {
        // Only Confirm reports true; every other button reports false.
        if (button == BmCommonDialog.BUTTON_CONFIRM) {
            callBack.invoke(true)
        } else {
            callBack.invoke(false)
        }
    }
}
