package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.torvenix.chongya.sandbox.ui.activity.BaseAdvActivity
import com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity

/** Desktop shortcuts of sandbox games: a tap opens the screen that starts the game. */
object b0_2 {
    fun modGameCreateShortcut(context: Context, icon: Drawable, name: String, packageName: String, isRemoteApk: Boolean, extra: Any?) {
        modGameBitmapCreateShortcut(context, BitmapUtils.drawableToBitmap(icon), name, packageName, isRemoteApk, extra)
    }

    /** Asks the launcher to pin the game's shortcut; false when it cannot (no icon, or no pinning). */
    fun modGameBitmapCreateShortcut(context: Context, icon: Bitmap?, name: String, packageName: String, isRemoteApk: Boolean, extra: Any?): Boolean {
        if (icon == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) return false
        val intent = Intent(context, SandboxExternalAdvActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .putExtra(BaseAdvActivity.KEY_PACKAGE_NAME, packageName)
            .putExtra(BaseAdvActivity.KEY_USER_ID, 0)
        val shortcut = ShortcutInfoCompat.Builder(context, "mod_$packageName")
            .setShortLabel(name)
            .setIcon(IconCompat.createWithBitmap(icon))
            .setIntent(intent)
            .build()
        return ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }
}
