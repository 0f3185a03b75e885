package com.torvenix.chongya.basecommons.utils

import android.app.Activity
import lib.app.commons.base.utils.checkContext as isUnusable

object h_2 {
    /** True when the activity is null, finishing or destroyed. */
    fun checkContext(activity: Activity?): Boolean = activity.isUnusable()
}
