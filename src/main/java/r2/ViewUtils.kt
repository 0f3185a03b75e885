package r2

import android.view.View
import android.view.ViewGroup

/** View helpers. */
object ViewUtils {
    /** Takes [view] out of the group that holds it, if any. */
    @JvmStatic
    fun removeViewFormParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
