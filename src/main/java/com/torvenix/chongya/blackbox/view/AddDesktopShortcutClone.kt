/*
 * Asks the parent home fragment to create a desktop shortcut, passing false; under any other
 * parent it does nothing.
 */
package com.torvenix.chongya.blackbox.view

import android.util.Log

/**
 * 创建克隆快捷方式
 */
fun SandboxAppFragment.addDesktopShortcutClone() {
    val parentFragment = getParentFragment()
    if (parentFragment is BlackboxHomeFragment) {
        Log.w("sandbox", "add createDesktopShortcut_Clone")
        parentFragment.createDesktopShortcut(false)
    }
}
