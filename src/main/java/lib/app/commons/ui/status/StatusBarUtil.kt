package lib.app.commons.ui.status

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarUtil {
    /** Paints the status bar [color], darkened by [alpha] (0 keeps the colour, 255 is black). */
    fun setColor(activity: Activity, color: Int, alpha: Int) {
        val keep = 1 - alpha / 255f
        activity.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.rgb(
                (Color.red(color) * keep).toInt(),
                (Color.green(color) * keep).toInt(),
                (Color.blue(color) * keep).toInt()
            )
        }
    }

    /** Dark status-bar icons when [darkIcons], light ones otherwise. */
    @Suppress("DEPRECATION")
    fun setImmersiveStatusBar(activity: Activity, darkIcons: Boolean) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (darkIcons) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
