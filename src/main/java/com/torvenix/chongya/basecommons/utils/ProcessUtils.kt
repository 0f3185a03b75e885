package com.torvenix.chongya.basecommons.utils

/** Facts about the app's processes ([lib.kit.base.framework.utils.ProcessUtils]). */
typealias ProcessUtils = lib.kit.base.framework.utils.ProcessUtils
