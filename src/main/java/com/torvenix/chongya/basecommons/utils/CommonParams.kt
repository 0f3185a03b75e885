package com.torvenix.chongya.basecommons.utils

/** The parameters every request carries. */
typealias CommonParams = w0
