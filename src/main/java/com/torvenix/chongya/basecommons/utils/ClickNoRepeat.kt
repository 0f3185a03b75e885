package com.torvenix.chongya.basecommons.utils

import android.os.SystemClock
import android.view.View

/** Sets a click action that ignores taps coming less than [interval] ms after the last one it ran. */
fun View.clickNoRepeat(interval: Long = 500, action: (view: View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < interval) return@setOnClickListener
        lastClick = now
        action(it)
    }
}
