/*
 * Deletes the sandbox database record for one package name, with no fragment or list update.
 */
package com.torvenix.chongya.blackbox.view

import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils

class SandboxAppDelTask constructor(
    private val packageName: String
) {

    fun run() {
        SandboxAppDbUtils.delect(packageName)
    }

}
