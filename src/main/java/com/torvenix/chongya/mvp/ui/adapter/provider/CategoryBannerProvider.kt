/*
 * Draws the banner row of the home feed (view type 2000) as a carousel of the row's apps, passing
 * a tapped app to toDetail.
 */
package com.torvenix.chongya.mvp.ui.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.adapter.GameBannerAdapter
import com.youth.banner.Banner

/**
 * 首页轮播图
 */
class CategoryBannerProvider : BaseItemProvider<GameHomeMultipleTypeModel?>() {
    override val itemViewType: Int = 2000
    override val layoutId: Int = R.layout.item_category_banner
    private var toDetail: ((entity: AppInfoEntity?) -> Unit)? = null

    fun setToDetail(toDetail: (entity: AppInfoEntity?) -> Unit) {
        this.toDetail = toDetail
    }

    override fun convert(helper: BaseViewHolder, item: GameHomeMultipleTypeModel?) {
        if (item == null) return
        val banner = helper.getView<Banner<AppInfoEntity, GameBannerAdapter>>(R.id.banner)
        // A fresh banner adapter is made on each bind, so a recycled row shows this model's apps.
        banner.setAdapter(GameBannerAdapter(item.apps))
        // toDetail is read at tap time, so one set after binding still applies; with none set a
        // tap does nothing.
        banner.setOnBannerListener { data, _ -> toDetail?.invoke(data) }
    }
}
