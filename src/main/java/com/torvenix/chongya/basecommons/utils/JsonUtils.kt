package com.torvenix.chongya.basecommons.utils

/** The app's JSON through Gson ([com.torvenix.chongya.forum.utils.e_2]). */
typealias JsonUtils = com.torvenix.chongya.forum.utils.e_2
