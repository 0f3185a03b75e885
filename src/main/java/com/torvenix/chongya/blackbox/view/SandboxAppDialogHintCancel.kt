/*
 * Callback that does nothing when invoked, so passing it ignores the cancel.
 */
package com.torvenix.chongya.blackbox.view

object SandboxAppDialogHintCancel : () -> Unit {
    override fun invoke() {

    }
}
