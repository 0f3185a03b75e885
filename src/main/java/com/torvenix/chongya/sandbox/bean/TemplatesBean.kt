/*
 * Pairs one code and title with the AdvAndModBean items of that block.
 */
package com.torvenix.chongya.sandbox.bean

data class TemplatesBean(
    val code: String,//指定code
    val data: List<AdvAndModBean>,//广告和mod数据
    val title: BmHomeTitleInfoBean,//模块标题数据
)
