package app.kit.base.device.info

import android.app.Activity
import app.device.info.PreferenceStore
import app.kit.base.device.guide.newbie.NewbieGuide

object GuideUtils {
    /** Label of the guide over the home's "Add game" tile. */
    const val PREFERENCE_NOVICE_GUIDE_MEMORY_EDIT_PAGE = "novice_guide_memory_edit_page"

    /** True once the guide with this label has been shown. */
    fun isShowGuide(activity: Activity?, label: String): Boolean =
        PreferenceStore.getBoolean(NewbieGuide.SHOWN_KEY_PREFIX + label)
}
