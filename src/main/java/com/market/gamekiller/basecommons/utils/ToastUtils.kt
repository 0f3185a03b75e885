package com.market.gamekiller.basecommons.utils

object ToastUtils {
    fun show(message: String) = app.kit.base.device.info.ToastUtils.show(message)
}
