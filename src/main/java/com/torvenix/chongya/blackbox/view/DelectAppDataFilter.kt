/*
 * Predicate that is true when an app's package name equals an entry of modRemoteData; an empty
 * list matches no app.
 */
package com.torvenix.chongya.blackbox.view

import com.zhangkong.virtualbox_core.bean.PackageAppData

class DelectAppDataFilter constructor(
    private val modRemoteData: ArrayList<String>
) : Function1<PackageAppData, Boolean> {

    override fun invoke(app: PackageAppData): Boolean {
        return modRemoteData.contains(app.packageName)
    }

}
