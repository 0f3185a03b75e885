package com.market.gamekiller.basecommons.utils

import android.content.Context
import app.device.info.PreferenceStore

/** Whether videos start by themselves; kept in the app's key-value store, off until set. */
object VideoSettings {
    private const val VIDEO_AUTOPLAY = "video_autoplay_switch"

    fun getVideoAutoplaySwitch(context: Context): Boolean = PreferenceStore.getBoolean(VIDEO_AUTOPLAY)

    fun setVideoAutoplaySwitch(context: Context, on: Boolean) = PreferenceStore.putBoolean(VIDEO_AUTOPLAY, on)
}
