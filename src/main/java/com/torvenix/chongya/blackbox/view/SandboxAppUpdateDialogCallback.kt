package com.torvenix.chongya.blackbox.view

import android.content.Context
import com.torvenix.chongya.basecommons.utils.h0_2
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
            h0_2.encode("mod_upload_$packageName", true)
        }
        // Type 3 downloads the game; every other type launches the installed data directly.
        if (type == 3) {
            fragment.gameClickDownApp(data)
        } else {
            fragment.gotoModStartActivity(data, context)
        }
    }
}
