package lib.app.commons.base.utils

import android.app.Activity
import com.torvenix.chongya.sandbox.utils.ContextUtils

/** True when the activity can no longer show anything: null, finishing or destroyed. */
fun Activity?.checkContext(): Boolean = ContextUtils.checkContext(this)
