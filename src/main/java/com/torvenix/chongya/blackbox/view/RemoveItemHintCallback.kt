/*
 * Confirmation handler: on true it flags the item as deleting, redraws its row at position, then
 * asks the fragment to remove it.
 */
package com.torvenix.chongya.blackbox.view

import com.zhangkong.virtualbox_core.bean.PackageAppData

class RemoveItemHintCallback constructor(
    private val packageAppData: PackageAppData?,
    private val fragment: SandboxAppFragment,
    private val position: Int
) : Function1<Boolean, Unit> {

    override fun invoke(confirmed: Boolean) {

        if (confirmed) {
            // A null packageAppData throws here, but only on the confirmed path.
            packageAppData!!.delLoaing = true
            fragment.mModAdapter?.notifyItemChanged(position)
            fragment.removeItem(packageAppData)
        }
    }

}
