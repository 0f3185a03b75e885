package com.torvenix.chongya.basecommons.utils

/** The app's key-value store ([KvUtils], on PreferenceStore), where cached lists are kept as JSON. */
typealias CacheUtils = KvUtils
