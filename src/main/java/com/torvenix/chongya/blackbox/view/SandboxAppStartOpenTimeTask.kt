/*
 * Passes the given app data unchanged to the sandbox database's insertOrUpdate, setting no field
 * itself.
 */
package com.torvenix.chongya.blackbox.view

import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils
import com.zhangkong.virtualbox_core.bean.PackageAppData

class SandboxAppStartOpenTimeTask constructor(
    private val appData: PackageAppData?
) {

    fun run() {
        SandboxAppDbUtils.insertOrUpdate(appData)
    }

}
