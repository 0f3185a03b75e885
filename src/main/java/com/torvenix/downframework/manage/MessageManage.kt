package com.torvenix.downframework.manage

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands download updates to the screens that watch them: sendMessage(what, record), with what a
 * DownloadConstants.HandlerMessage code (or [APP_DELETE]), reaches every registered [Observer] on
 * the main thread.
 */
class MessageManage {

    interface Observer {
        fun onMessage(what: Int, obj: Any?)
    }

    private val observers = CopyOnWriteArrayList<Observer>()
    private val handler = Handler(Looper.getMainLooper())

    fun register(observer: Observer) {
        observers.addIfAbsent(observer)
    }

    fun unregister(observer: Observer) {
        observers.remove(observer)
    }

    fun sendMessage(what: Int, obj: Any?) {
        handler.post { observers.forEach { it.onMessage(what, obj) } }
    }

    companion object {
        /** A record was deleted; the one number DownloadConstants.HandlerMessage leaves free. */
        const val APP_DELETE = 5
    }
}
