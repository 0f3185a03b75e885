package app.kit.base.internal.utils

import android.app.Activity
import app.device.info.DisplayUtils

object StatusBarUtils {
    /** The height of the system status bar in px (0 when the system does not say). */
    fun getStateBarHeight(activity: Activity): Int = DisplayUtils().getDimensionPixelSize(activity)
}
