package com.market.gamekiller.basecommons.utils

/** The gamekiller screens' name of the app's key-value store ([com.torvenix.chongya.basecommons.utils.h0_2]). */
typealias KvStore = com.torvenix.chongya.basecommons.utils.h0_2
