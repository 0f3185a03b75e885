/*
 * Binds app entries into item_category_column_game cards with a fixed card width, a rounded icon,
 * the name, a size-and-version line and up to two keywords. Taps are passed to itemClick.
 */
package com.torvenix.chongya.mvp.ui.adapter

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.DensityUtils
import com.torvenix.chongya.basecommons.utils.ImageUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat

class GameCategoryThreeColumnItemAdapter : BaseQuickAdapter<AppInfoEntity, BaseViewHolder>(R.layout.item_category_column_game), LoadMoreModule {

    var itemClick: ((AppInfoEntity) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: AppInfoEntity) {
        holder.getViewOrNull<ConstraintLayout>(R.id.constraint_layout)?.let {
            val params = it.layoutParams
            // The card is set to 330 dp, converted to pixels, with wrap-content height; writing
            // the params back makes the change take effect.
            params?.width = DensityUtils.dp2px(context,330f)
             params?.height =
                 ViewGroup.LayoutParams.WRAP_CONTENT
             it.layoutParams = params
        }

        ImageUtils.displayRoundImage(
            context, item.icon,
            holder.getViewOrNull(R.id.item_icon)
        )
        holder.setText(R.id.tv_app_name, item.name)
        // For sizeStr "120MB" and version "1.2" this shows "120MB   v1.2"; a null androidPackage
        // puts the text null in both places.
        holder.setText(
            R.id.tv_game_size,
            "${item.androidPackage?.sizeStr}   v${item.androidPackage?.version}"
        )
        // Keywords [RPG, Idle, Card] become "RPG/Idle"; a keyword with a null word adds an empty
        // segment.
        holder.setText(
            R.id.tv_app_features,
            item.keywords?.take(2)?.joinToString("/") { it.word ?: "" })
        holder.itemView.clickNoRepeat {
            itemClick?.invoke(item)
        }

    }
}
