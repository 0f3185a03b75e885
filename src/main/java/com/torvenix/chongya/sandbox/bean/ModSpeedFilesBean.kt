/*
 * Holds one speed file entry; the maximum multiple is kept as a String, not a number.
 */
package com.torvenix.chongya.sandbox.bean

data class ModSpeedFilesBean(
    val fileUrl: String,                        //模型客户端扩展speed文件
    val speedFileName: String,                //加速文件名
    val maxSpeedMultiple: String,             //最大可加速倍数
    val speedType: Int,
    val speedTip: String,
)
