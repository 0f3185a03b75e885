package com.market.gamekiller.basecommons.utils

/** The gamekiller screens' name of the app's key-value store ([com.torvenix.chongya.basecommons.utils.KvUtils]). */
typealias KvStore = com.torvenix.chongya.basecommons.utils.KvUtils
