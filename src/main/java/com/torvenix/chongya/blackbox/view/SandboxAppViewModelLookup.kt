/*
 * Returns the sandbox view model from a shared provider singleton, so each call gives whatever
 * instance that provider holds.
 */
package com.torvenix.chongya.blackbox.view

import com.torvenix.chongya.blackbox.vm.SandboxAppViewModel
import com.torvenix.chongya.sandbox.utils.ViewModelProviderSandboxSingleton

object SandboxAppViewModelLookup : () -> SandboxAppViewModel {

    override fun invoke(): SandboxAppViewModel {
        return ViewModelProviderSandboxSingleton.getBoxViewModel()
    }
}
