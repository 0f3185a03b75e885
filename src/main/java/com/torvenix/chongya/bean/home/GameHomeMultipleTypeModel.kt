package com.torvenix.chongya.bean.home

import com.torvenix.chongya.basecommons.bean.AppInfoEntity

/** One row of the store home feed; [itemType] picks its look (2000 banner, 101 video and download, 102 strip, 103 pages). */
class GameHomeMultipleTypeModel(
    val dataId: Int = 0,
    val title: String? = null,
    val apps: List<AppInfoEntity>? = null,
    /** The page size of the row's own paging. */
    val showSize: Int = 0,
    val itemType: Int = 0,
) {
    companion object {
        /** The feed's row types, each shown by a provider of the feed adapter. */
        val ITEM_TYPES = setOf(2000, 101, 102, 103)

        /** The feed rows of the server's modules; a module of a type the feed cannot show is left out. */
        fun transformAppInfoData(modules: List<GameHomeModuleEntity>): List<GameHomeMultipleTypeModel> =
            modules.filter { it.type in ITEM_TYPES }
                .map { GameHomeMultipleTypeModel(it.dataId, it.title, it.apps, it.showSize, it.type) }
    }
}
