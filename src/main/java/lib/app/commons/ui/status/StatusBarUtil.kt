/*
 * Forwards status-bar calls unchanged to StatusBarUtils, which holds the API-level checks and the
 * colour maths.
 */
package lib.app.commons.ui.status

import android.app.Activity
import lib.kit.base.ui.tools.StatusBarUtils

object StatusBarUtil {
    fun setColor(activity: Activity, color: Int, alpha: Int) = StatusBarUtils.setColor(activity, color, alpha)

    fun setImmersiveStatusBar(activity: Activity, darkIcons: Boolean) = StatusBarUtils.setImmersiveStatusBar(activity, darkIcons)
}
