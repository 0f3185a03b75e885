package app.kit.base.device.info

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object ImageLoader {
    /** Loads the image at [url] into [imageView] with corners rounded by [radius] px. */
    fun displayDefaultRoundImage(context: Context?, url: String?, imageView: ImageView?, radius: Int) {
        if (context == null || imageView == null) return
        Glide.with(context).load(url).transform(RoundedCorners(radius)).into(imageView)
    }
}
