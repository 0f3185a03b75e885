package com.torvenix.chongya.basecommons.utils

/** The loading dialog shown while apps are added ([app.kit.base.device.info.LoadingUtils]). */
typealias DialogUtils = app.kit.base.device.info.LoadingUtils
