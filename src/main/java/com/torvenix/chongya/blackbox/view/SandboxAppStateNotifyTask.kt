/*
 * Builds one SandboxAppEntity from the app's data and stores it with insertOrUpdate. appData is
 * required on both paths; appInfo only decides which source fills the descriptive fields.
 */
package com.torvenix.chongya.blackbox.view

import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.bamenshenqi.greendaolib.bean.SandboxAppEntity
import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils
import com.zhangkong.virtualbox_core.bean.PackageAppData

class SandboxAppStateNotifyTask constructor(
    private val appInfo: AppDownloadInfoEntity?,
    private val appData: PackageAppData?,
    private val packageName: String?
) {

    fun run() {

        val appEntity = SandboxAppEntity()

        // Without download info, every copied field, including name and package name, comes from
        // appData.
        if (appInfo == null) {
            appEntity.type = appData!!.type
            appEntity.packageName = appData.packageName
            appEntity.name = appData.name
            appEntity.isRemotApk = appData.isRemoteApk
            appEntity.installTime = appData.installTime
            appEntity.openGameTime = appData.openGameTime
            appEntity.addTopTime = appData.addTopTime
            appEntity.canAccelerate = appData.canAccelerate
            appEntity.isTop = appData.isTop
        } else {
            // With download info, id, icon, name and the secondPlay, network and ad flags come
            // from appInfo, while state and timing fields still come from appData.
            appEntity.appId = appInfo.appId
            appEntity.isTop = appData!!.isTop
            appEntity.installTime = appData.installTime
            appEntity.addTopTime = appData.addTopTime
            appEntity.type = appData.type
            // Package name is taken from the separate packageName argument, which may be null.
            appEntity.packageName = packageName
            appEntity.iconHttp = appInfo.icon
            appEntity.canAccelerate = appData.canAccelerate
            appEntity.isRemotApk = appData.isRemoteApk
            appEntity.openGameTime = appData.openGameTime
            appEntity.name = appInfo.appName
            appEntity.secondPlay = appInfo.secondPlay
            appEntity.netWork = appInfo.needNetwork
            appEntity.noAds = appInfo.noAds
        }
        SandboxAppDbUtils.insertOrUpdate(appEntity)
    }
}
