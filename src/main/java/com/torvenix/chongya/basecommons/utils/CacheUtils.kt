package com.torvenix.chongya.basecommons.utils

/** The app's key-value store ([h0_2], on PreferenceStore), where cached lists are kept as JSON. */
typealias CacheUtils = h0_2
