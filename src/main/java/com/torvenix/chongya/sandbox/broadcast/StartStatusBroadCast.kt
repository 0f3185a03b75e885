package com.torvenix.chongya.sandbox.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torvenix.chongya.sandbox.utils.ModTimerTask

/**
 * Hears "mod.game.start.status": a started game reports its launch status ("success" when it
 * came up), kept per package in ModTimerTask.StatusMap.
 */
class StartStatusBroadCast : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val packageName = intent?.getStringExtra(EXTRA_PACKAGE_NAME) ?: return
        ModTimerTask.StatusMap[packageName] = intent.getStringExtra(EXTRA_STATUS)
    }

    companion object {
        const val EXTRA_PACKAGE_NAME = "packageName"
        const val EXTRA_STATUS = "status"
    }
}
