/*
 * Only writes a warning to the log under the sandbox tag.
 */
package com.torvenix.chongya.blackbox.view

import android.util.Log

/**
 * 单独魔盒卸载事件
 */
fun SandboxAppFragment.sandboxUnInstallEvent() {
    Log.w("sandbox", "sandboxUnInstallEvent == 单独魔盒被删除")
}
