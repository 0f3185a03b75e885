package com.market.gamekiller.basecommons.utils

/** [LogUtils] under the name the gamekiller sandbox widgets use. */
typealias k_2 = LogUtils
