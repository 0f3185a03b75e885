package com.torvenix.chongya.download.utils

import com.torvenix.chongya.download.bean.TaskHandler
import java.util.concurrent.CopyOnWriteArrayList

/** The block downloads running now: each [TaskHandler] joins on start and leaves when it ends. */
object TaskManager {
    private val objectPool = CopyOnWriteArrayList<TaskHandler>()

    fun getObjectPool(): MutableList<TaskHandler> = objectPool
}
