/*
 * Shows the fragment's delete hint, wired so that a true answer runs delectAppData.
 */
package com.torvenix.chongya.blackbox.view

class ShowDelectHintTask constructor(
    private val fragment: SandboxAppFragment
) {

    fun run() {
        fragment.showDelectHint(DelectHintCallback(fragment))
    }

}
