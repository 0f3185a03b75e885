package com.market.gamekiller.basecommons.utils

/** Warnings of the gamekiller sandbox widgets, through [LogUtils]. */
object k_2 {
    fun w(tag: String, msg: String) = LogUtils.w(tag, msg)
}
