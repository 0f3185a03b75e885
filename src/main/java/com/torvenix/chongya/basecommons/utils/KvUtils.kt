package com.torvenix.chongya.basecommons.utils

/** The app's key-value store ([h0_2], on PreferenceStore), under the name the sandbox screens use. */
typealias KvUtils = h0_2
