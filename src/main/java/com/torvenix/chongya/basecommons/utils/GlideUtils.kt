package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Image loading through Glide. */
object GlideUtils {
    /** Loads the image at [url] into [imageView]; nothing happens without a view. */
    fun displayImage(context: Context, url: String, imageView: ImageView?) {
        if (imageView == null) return
        Glide.with(context).load(url).into(imageView)
    }
}
