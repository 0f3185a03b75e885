/*
 * Handles the two-button update dialog's result for one package. A ticked checkbox is saved before
 * the button is acted on, so the flag is stored whichever button was pressed.
 */
package com.torvenix.chongya.blackbox.view

import android.content.Context
import com.torvenix.chongya.basecommons.utils.KvUtils
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.view.dialog.BmCommonTwoButtonDialog
import com.zhangkong.virtualbox_core.bean.PackageAppData

class SandboxAppUpdateDialogCallback (
    private val packageName: String,
    private val fragment: SandboxAppFragment,
    private val data: PackageAppData,
    private val context: Context
) : (BmCommonTwoButtonDialog?, Int) -> Unit {

    override fun invoke(dialog: BmCommonTwoButtonDialog?, type: Int) {
        //勾选状态下记录该包名
        if (dialog != null && dialog.isChecked){
            // The key is mod_upload_ plus the package name, for example
            // mod_upload_com.example.game. A null dialog or an unticked box writes nothing.
            KvUtils.encode("mod_upload_$packageName", true)
        }
        // Confirm downloads the game; every other button launches the installed data directly.
        if (type == BmCommonDialog.BUTTON_CONFIRM) {
            fragment.gameClickDownApp(data)
        } else {
            fragment.gotoModStartActivity(data, context)
        }
    }
}
