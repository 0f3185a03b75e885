package com.torvenix.chongya.sandbox.utils

import android.app.Application
import app.common.utils.ContextAttacher
import com.torvenix.chongya.blackbox.vm.SandboxAppViewModel

/**
 * The one [SandboxAppViewModel] of the process: the space grids and the clone picker share it, so
 * the clones the picker asks for reach the grid of their space.
 */
object ViewModelProviderSandboxSingleton {
    @get:JvmName("sharedBoxViewModel")
    val boxViewModel: SandboxAppViewModel by lazy {
        SandboxAppViewModel(ContextAttacher.getContext().applicationContext as Application)
    }

    @JvmStatic
    fun getBoxViewModel(): SandboxAppViewModel = boxViewModel
}
