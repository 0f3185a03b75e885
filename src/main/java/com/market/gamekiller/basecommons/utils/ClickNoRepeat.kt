package com.market.gamekiller.basecommons.utils

import android.view.View
import com.torvenix.chongya.basecommons.utils.clickNoRepeat as clickOnce

/** The gamekiller name of the app's debounced click: taps closer than [interval] ms to the last one run are dropped. */
fun View.clickNoRepeat(interval: Long = 500, action: (view: View) -> Unit) = clickOnce(interval, action)
