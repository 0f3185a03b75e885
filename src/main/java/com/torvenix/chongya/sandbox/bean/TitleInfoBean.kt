/*
 * Title row data: left, middle and right text, plus jumpType and filter values.
 */
package com.torvenix.chongya.sandbox.bean

data class TitleInfoBean(
    val dataId: Int,
    val filter: String,
    val id: Int,
    val jumpType: Int,
    val leftTitle: String,
    val middleTitle: String,
    val rightTitle: String
)
