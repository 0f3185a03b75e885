package com.torvenix.chongya.blackbox.utils

/** The 64-bit helper app's side ([com.torvenix.chongya.sandbox.utils.Mod64Utils]), under the name the space screens use. */
typealias ModAloneUtils = com.torvenix.chongya.sandbox.utils.Mod64Utils
