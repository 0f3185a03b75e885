/*
 * Builds the store home feed from mixed row models, handing each row to the provider registered
 * for its item type.
 */
package com.torvenix.chongya.mvp.ui.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriDownloadProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriPageThreeColumnProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryBannerProvider

/** The store home feed: each row shown by the provider of its item type. */
class GameHomeMultipleItemRvAdapter : BaseProviderMultiAdapter<GameHomeMultipleTypeModel?>(), LoadMoreModule {
    init {
        addItemProvider(CategoryBannerProvider())
        addItemProvider(CategoryHoriDownloadProvider())
        addItemProvider(CategoryHoriProvider())
        addItemProvider(CategoryHoriPageThreeColumnProvider())
    }

    /**
     * A null model gets type 0, which neither the banner provider (2000) nor the download row
     * provider (101) uses.
     */
    override fun getItemType(data: List<GameHomeMultipleTypeModel?>, position: Int): Int = data[position]?.itemType ?: 0

    /**
     * This is made public so callers outside the adapter can fetch a registered provider by its
     * view type.
     */
    public override fun getItemProvider(viewType: Int): BaseItemProvider<GameHomeMultipleTypeModel?>? = super.getItemProvider(viewType)
}
