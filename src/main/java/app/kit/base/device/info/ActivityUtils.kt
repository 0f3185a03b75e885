package app.kit.base.device.info

import android.app.Activity
import com.torvenix.chongya.sandbox.utils.ContextUtils

object ActivityUtils {
    /** True when the activity can't be used (null, finishing or destroyed). */
    fun checkContext(activity: Activity?): Boolean = ContextUtils.checkContext(activity)
}
