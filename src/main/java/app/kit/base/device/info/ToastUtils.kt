/*
 * Shows a toast through the framework ToastUtils, using the context that ContextAttacher stores.
 */
package app.kit.base.device.info

import app.common.utils.ContextAttacher

object ToastUtils {
    fun show(message: String) = lib.kit.base.framework.utils.ToastUtils.show(ContextAttacher.getContext(), message)
}
