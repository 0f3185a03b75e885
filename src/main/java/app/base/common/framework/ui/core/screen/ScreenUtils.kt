package app.base.common.framework.ui.core.screen

import android.content.Context

object ScreenUtils {
    /** The width of the screen in pixels; 0 without a context. */
    fun getScreenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0
}
