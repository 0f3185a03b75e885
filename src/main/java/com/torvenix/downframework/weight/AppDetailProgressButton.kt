package com.torvenix.downframework.weight

/** The download progress button (the one of basecommons). */
typealias AppDetailProgressButton = com.torvenix.chongya.basecommons.weight.AppDetailProgressButton
