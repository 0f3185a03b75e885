package com.torvenix.chongya.blackbox.view

import android.content.Context
import android.os.Environment
import com.zhangkong.virtualbox_core.VirtualCore
import java.io.File

/** Moves what the app's earlier edition ("Foza") left on shared storage into this app. */
object MundoFileTransferUtils {
    private const val FOZA_DIR = "Foza"

    /**
     * Copies the files under the earlier edition's folder into the sandbox engine's folder, keeping
     * the relative paths and any file already there. Runs off the main thread.
     */
    fun transferFromFoza(context: Context) {
        val source = File(Environment.getExternalStorageDirectory(), FOZA_DIR)
        if (!source.isDirectory) return
        val target = File(context.filesDir, VirtualCore.ENGINE_DIR)
        source.walkTopDown().filter { it.isFile }.forEach { file ->
            val copy = File(target, file.relativeTo(source).path)
            if (!copy.exists()) file.copyTo(copy)
        }
    }
}
