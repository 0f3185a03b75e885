package com.torvenix.chongya.sandbox.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torvenix.chongya.sandbox.bean.event.ModInstallObbEvent
import org.greenrobot.eventbus.EventBus

/** Hears "obbOrApk.install.game" (a game's files were installed) and tells the home by EventBus. */
class ModInstallBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        EventBus.getDefault().post(ModInstallObbEvent())
    }
}
