/*
 * Feeds a banner with app icons. Each page inflates item_game_banner through BannerUtils and keeps
 * its img_banner view in ImageHolder. On bind, the entry's icon is loaded into that view with
 * ImageUtils.displayBigImage.
 */
package com.torvenix.chongya.mvp.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.ImageUtils
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class GameBannerAdapter(datas: List<AppInfoEntity>?) : BannerAdapter<AppInfoEntity, GameBannerAdapter.ImageHolder>(datas) {
    @SuppressLint("CheckResult")
    override fun onBindView(
        holder: ImageHolder,
        data: AppInfoEntity,
        position: Int,
        size: Int
    ) {
        // Only the icon is used; position and size are ignored, so pages differ only by their
        // image.
        ImageUtils.displayBigImage(holder.itemView.context, data.icon, holder.imageView)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(
            BannerUtils.getView(
                parent,
                R.layout.item_game_banner
            )
        )
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The image view is looked up once when the holder is created, so binding does no view
         * search.
         */
        val imageView: AppCompatImageView = view.findViewById(R.id.img_banner)
    }
}
