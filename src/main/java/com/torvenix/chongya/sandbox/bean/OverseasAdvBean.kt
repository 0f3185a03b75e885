/*
 * Holds one banner entry: image, its image id, jump URL and title.
 */
package com.torvenix.chongya.sandbox.bean

data class OverseasAdvBean(
    val id: Int,
    val imageUrl: String,
    val bannerImageId: Int,
    val jumpUrl:  String,
    val title: String

)
