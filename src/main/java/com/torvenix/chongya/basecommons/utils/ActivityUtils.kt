package com.torvenix.chongya.basecommons.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import lib.app.commons.base.utils.checkContext as isUnusable

object ActivityUtils {
    /** True when the activity is null, finishing or destroyed. */
    fun checkContext(activity: Activity?): Boolean = activity.isUnusable()

    /** Loads the image at [url] into [imageView]. */
    fun displayImage(context: Context, url: String?, imageView: ImageView) = GlideUtils.displayImage(context, url ?: "", imageView)
}
