package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.widget.ImageView
import app.kit.base.device.info.ImageLoader

/** The store's image loading: banners as they are, icons with rounded corners. */
object ImageUtils {
    fun displayBigImage(context: Context, url: String?, imageView: ImageView) {
        GlideUtils.displayImage(context, url ?: "", imageView)
    }

    fun displayRoundImage(context: Context, url: String?, imageView: ImageView?) {
        ImageLoader.displayDefaultRoundImage(context, url, imageView, 12.getDp())
    }
}
