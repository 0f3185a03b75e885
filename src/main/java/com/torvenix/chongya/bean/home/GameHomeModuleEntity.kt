package com.torvenix.chongya.bean.home

import com.torvenix.chongya.basecommons.bean.AppInfoEntity

/** A module of the store home as the server sends it: its type, title, first apps and page size. */
class GameHomeModuleEntity(
    val dataId: Int = 0,
    val type: Int = 0,
    val title: String? = null,
    val showSize: Int = 0,
    val apps: List<AppInfoEntity>? = null,
)

/** A further page of the apps of the row [dataId]; a null [dataList] means the page failed. */
class GameHomeRowPage(val dataId: Int, val dataList: List<AppInfoEntity>?, val showSize: Int)
