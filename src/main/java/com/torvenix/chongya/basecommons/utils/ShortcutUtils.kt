package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build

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
}
