/*
 * Callback that takes a status flag and ignores it.
 */
package com.torvenix.chongya.blackbox.view

object SandboxAppShowViewCallback : (Boolean) -> Unit {

    override fun invoke(status: Boolean) {

    }
}
