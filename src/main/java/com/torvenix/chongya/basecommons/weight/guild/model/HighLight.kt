package com.torvenix.chongya.basecommons.weight.guild.model

import android.view.View

/** A view a guide page leaves uncovered, cut out in [shape] with [round] px corners, [padding] px larger. */
class HighLight(val view: View?, val shape: Shape, val round: Int, val padding: Int) {
    enum class Shape {
        ROUND_RECTANGLE
    }
}
