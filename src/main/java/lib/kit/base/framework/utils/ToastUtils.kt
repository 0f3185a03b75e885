package lib.kit.base.framework.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /** Shows [message] in a short toast. */
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
