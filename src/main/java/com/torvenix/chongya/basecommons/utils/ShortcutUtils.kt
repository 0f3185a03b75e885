package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.torvenix.chongya.sandbox.ui.activity.BaseAdvActivity
import com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity

/** Desktop shortcuts of sandbox games: a tap opens the screen that starts the game. */
object ShortcutUtils {
    private const val ICON_SIZE = 192

    /** True when a desktop shortcut with this id is pinned (Android 7.1 and later). */
    fun isShortcutExistQ(context: Context, id: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return false
        val manager = context.getSystemService(ShortcutManager::class.java) ?: return false
        return manager.pinnedShortcuts.any { it.id == id }
    }

    /** Gives the pinned shortcut [id] an icon of up to four [icons] in a 2x2 mosaic; nothing when it is not pinned. */
    fun updateShortcutIcon(context: Context, id: String, icons: List<Bitmap?>) {
        if (!isShortcutExistQ(context, id)) return
        val mosaic = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mosaic)
        val half = ICON_SIZE / 2
        icons.filterNotNull().take(4).forEachIndexed { i, icon ->
            val left = (i % 2) * half
            val top = (i / 2) * half
            canvas.drawBitmap(icon, null, Rect(left, top, left + half, top + half), null)
        }
        val shortcut = ShortcutInfo.Builder(context, id).setIcon(Icon.createWithBitmap(mosaic)).build()
        context.getSystemService(ShortcutManager::class.java)?.updateShortcuts(listOf(shortcut))
    }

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
