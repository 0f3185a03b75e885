/*
 * For each listed package, deletes its sandbox database record and then has the fragment clear its
 * data, in list order.
 */
package com.torvenix.chongya.blackbox.view

import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils

class DelListAppVirtualBoxTask constructor(
    private val packageNames: List<String>,
    private val fragment: SandboxAppFragment
) {

    fun run() {

        packageNames.forEach {
            SandboxAppDbUtils.delect(it)
            fragment.clearData(it)
        }
    }

}
