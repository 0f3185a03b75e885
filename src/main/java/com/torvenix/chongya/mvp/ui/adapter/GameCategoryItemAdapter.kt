/*
 * Binds app entries into item_mod_app rows that show a name and a rounded icon, and passes row
 * taps to the itemClick callback. LoadMoreModule adds load-more paging support.
 */
package com.torvenix.chongya.mvp.ui.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.ImageUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.utils.getDp

class GameCategoryItemAdapter : BaseQuickAdapter<AppInfoEntity, BaseViewHolder>(R.layout.item_mod_app), LoadMoreModule {

    /**
     * While this is null, taps on rows do nothing.
     */
    var itemClick: ((AppInfoEntity) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: AppInfoEntity) {
        // The position comes from looking the item up in the adapter's data, not from the holder.
        val mPosition = getItemPosition(item)
        val mLayoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // The first item gets a smaller left margin than the rest
        if (mPosition == 0){
            mLayoutParams.leftMargin = 16.getDp()
            holder.itemView.layoutParams = mLayoutParams
        } else {
            // This branch must also set the margin because holders are recycled: a view that last
            // showed item 0 would otherwise keep the 16 margin when it later shows item 3.
            mLayoutParams.leftMargin = 20.getDp()
            holder.itemView.layoutParams = mLayoutParams
        }
        holder.setText(R.id.item_name, item.name)
        holder.getViewOrNull<AppCompatImageView>(R.id.item_icon)?.run {
            ImageUtils.displayRoundImage(context, item.icon, this)
        }
        // The listener is set again on every bind, so it always calls back with the item currently
        // shown.
        holder.itemView.clickNoRepeat { itemClick?.invoke(item) }
    }
}
