/*
 * Starts removing one app item, either behind a confirmation hint or at once when showHint is
 * false.
 */
package com.torvenix.chongya.blackbox.view

import com.zhangkong.virtualbox_core.bean.PackageAppData

class DialogHintShowTask constructor(
    private val showHint: Boolean,
    private val fragment: SandboxAppFragment,
    private val packageAppData: PackageAppData?,
    private val position: Int
) {

    fun run() {
        if (showHint) {
            // RemoveItemHintCallback repeats the flag, redraw and remove steps below, but only if
            // the hint returns true.
            fragment.showDelectHint(RemoveItemHintCallback(packageAppData, fragment, position))
        } else {
            // Without a hint, packageAppData must be non-null; it is flagged and its row redrawn
            // before removal begins.
            packageAppData!!.delLoaing = true
            fragment.mModAdapter?.notifyItemChanged(position)
            fragment.removeItem(packageAppData)
        }
    }

}
