package com.market.gamekiller.basecommons.utils

import android.util.Log
import com.elvishew.xlog.Logger

/**
 * The gamekiller log: lines go to the console logger the developer screen sets, or to Logcat
 * while none is set.
 */
object LogUtils {
    private var console: Logger.Builder? = null

    fun setConsole(builder: Logger.Builder) {
        console = builder
    }

    fun w(tag: String, msg: String) {
        val builder = console
        if (builder == null) Log.w(tag, msg) else builder.tag(tag).build().w(msg)
    }
}
