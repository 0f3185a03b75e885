/*
 * Stand-in for the virtual-app engine (com.zhangkong.virtualbox_core), the product's own native
 * container, which is not served anywhere. It is not rebuilt here: this plain class only lets the
 * app's code run. It keeps its state in a folder of its own under the app's files.
 */
package com.zhangkong.virtualbox_core

import android.app.Application
import android.content.Context
import java.io.File

class VirtualCore private constructor() {

    private var context: Context? = null

    fun attachBaseContext(base: Context) {
        context = base
    }

    /** Opens the engine's own folder, where it keeps what it installs. */
    fun initVirtualBox() {
        val ctx = context ?: return
        File(ctx.filesDir, ENGINE_DIR).mkdirs()
    }

    fun applicationOnCreate(application: Application) {
        context = application
    }

    companion object {
        const val ENGINE_DIR = "virtualbox"

        @get:JvmName("engine")
        val instance: VirtualCore by lazy { VirtualCore() }

        @JvmStatic
        fun getInstance(): VirtualCore = instance
    }
}
