package com.torvenix.chongya.basecommons.utils

/** Opens the page a link names ([n0]). */
typealias JumpUtils = n0
