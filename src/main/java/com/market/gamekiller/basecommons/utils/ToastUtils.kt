package com.market.gamekiller.basecommons.utils

/** The app's toast, under the name the gamekiller screens use. */
typealias ToastUtils = app.kit.base.device.info.ToastUtils
