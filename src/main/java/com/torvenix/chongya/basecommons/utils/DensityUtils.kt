package com.torvenix.chongya.basecommons.utils

import app.device.info.DisplayUtils

/** This many dp in pixels. */
fun Int.getDp(): Int = DisplayUtils.dip2px(toFloat())

/** dp-to-pixel conversion. */
typealias DensityUtils = DisplayUtils
