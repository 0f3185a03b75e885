package com.torvenix.chongya.basecommons.ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Counts down [total] seconds in [scope]: [onTick] gets total, total-1, ..., 1, one a second, and
 * [onFinish] runs a second after the last tick. Cancelling the scope stops both.
 */
fun countDownCoroutines(total: Int, scope: CoroutineScope, onTick: (Int) -> Unit, onFinish: () -> Unit): Job =
    scope.launch {
        for (left in total downTo 1) {
            onTick(left)
            delay(1000)
        }
        onFinish()
    }
