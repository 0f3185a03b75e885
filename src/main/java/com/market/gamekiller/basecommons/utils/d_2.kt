package com.market.gamekiller.basecommons.utils

/** The app's toast with a context, under the name the gamekiller sandbox widgets use. */
typealias d_2 = lib.kit.base.framework.utils.ToastUtils
