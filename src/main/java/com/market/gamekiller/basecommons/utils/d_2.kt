package com.market.gamekiller.basecommons.utils

import android.content.Context

/** Toasts for the gamekiller sandbox widgets. */
object d_2 {
    fun show(context: Context, message: String) = lib.kit.base.framework.utils.ToastUtils.show(context, message)
}
