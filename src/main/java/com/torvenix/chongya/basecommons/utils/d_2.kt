package com.torvenix.chongya.basecommons.utils

/** The app's toast, under its decompiled name. */
typealias d_2 = app.kit.base.device.info.ToastUtils
