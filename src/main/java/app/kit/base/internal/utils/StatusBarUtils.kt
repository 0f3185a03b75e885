package app.kit.base.internal.utils

import android.app.Activity

object StatusBarUtils {
    /** The height of the system status bar in px (0 when the system does not say). */
    fun getStateBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
