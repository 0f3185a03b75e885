/*
 * Hint-dialog result handler that calls the fragment's delectAppData only when invoked with true;
 * false does nothing.
 */
package com.torvenix.chongya.blackbox.view

class DelectHintCallback constructor(
    private val fragment: SandboxAppFragment
) : Function1<Boolean, Unit> {

    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            fragment.delectAppData()
        }
    }

}
