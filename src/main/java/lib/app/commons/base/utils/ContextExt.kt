package lib.app.commons.base.utils

import android.app.Activity

/** True when the activity can no longer show anything: null, finishing or destroyed. */
fun Activity?.checkContext(): Boolean = this == null || isFinishing || isDestroyed
