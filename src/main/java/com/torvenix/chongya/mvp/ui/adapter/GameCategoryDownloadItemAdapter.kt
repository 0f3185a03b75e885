package com.torvenix.chongya.mvp.ui.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.ImageUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.downframework.weight.AppDetailProgressButton

/** The games of a download row, one a page: the video's place, icon, name and the download button. */
class GameCategoryDownloadItemAdapter :
    BaseQuickAdapter<AppInfoEntity, BaseViewHolder>(R.layout.item_category_download_game), LoadMoreModule {

    var itemClick: ((AppInfoEntity) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: AppInfoEntity) {
        holder.setText(R.id.item_name, item.name)
        holder.getViewOrNull<AppCompatImageView>(R.id.item_icon)?.let { ImageUtils.displayRoundImage(context, item.icon, it) }
        holder.getView<AppDetailProgressButton>(R.id.btn_download).apply {
            showDownload(item)
            setOnClickListener { toggleDownload(context, item) }
        }
        holder.itemView.clickNoRepeat { itemClick?.invoke(item) }
    }

    /** Shows [record] on the button of its game, when that game is in this row and on screen. */
    fun updateProgress(record: AppDownloadInfoEntity) {
        val index = data.indexOfFirst { record.isOf(it) }
        if (index < 0) return
        (recyclerViewOrNull?.findViewHolderForAdapterPosition(index + headerLayoutCount) as? BaseViewHolder)
            ?.getViewOrNull<AppDetailProgressButton>(R.id.btn_download)?.showDownload(record)
    }
}
