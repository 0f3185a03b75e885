package com.torvenix.chongya.blackbox.view

import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog

class SandboxAppDelectHintListener(
    private val callBack: (Boolean) -> Unit
) : BmCommonDialog.b {

    override fun onViewClick(dialog: BmCommonDialog?, sum: Int) {
        // Only code 3 counts as confirmation; every other code reports false.
        if (sum == 3) {
            callBack.invoke(true)
        } else {
            callBack.invoke(false)
        }
    }
}
