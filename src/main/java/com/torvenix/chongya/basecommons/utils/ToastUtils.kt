package com.torvenix.chongya.basecommons.utils

/** The app's toast, under the name basecommons code uses. */
typealias ToastUtils = app.kit.base.device.info.ToastUtils
