/*
 * Forwards a toast message unchanged to the device-info kit's ToastUtils.
 */
package app.base.common.framework.utils

object ToastUtils {
    fun show(message: String) = app.kit.base.device.info.ToastUtils.show(message)
}
