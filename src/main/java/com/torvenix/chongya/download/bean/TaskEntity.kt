package com.torvenix.chongya.download.bean

/** The engine's task record is the one the download records hold ([download.task.TaskEntity]). */
typealias TaskEntity = download.task.TaskEntity
