/*
 * Hands straight to the fragment's delectAppData, with no confirmation step.
 */
package com.torvenix.chongya.blackbox.view

class DelectAllAppDataTask constructor(
    private val fragment: SandboxAppFragment
) {

    fun run() {
        fragment.delectAppData()
    }

}
