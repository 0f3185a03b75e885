/*
 * Predicate that is true when an app's package name exactly equals one in the given list; an empty
 * list matches nothing.
 */
package com.torvenix.chongya.blackbox.view

import com.zhangkong.virtualbox_core.bean.PackageAppData

class DelListPackageFilterFirst constructor(
    private val packageNames: List<String>
) : Function1<PackageAppData, Boolean> {

    override fun invoke(app: PackageAppData): Boolean {
        return packageNames.contains(app.packageName)
    }

}
