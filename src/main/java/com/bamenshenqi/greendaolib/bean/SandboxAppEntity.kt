package com.bamenshenqi.greendaolib.bean

/** One saved row of the sandbox apps table (blackbox.utils.SandboxAppDbUtils): what the grid keeps of an app. */
class SandboxAppEntity {
    var packageName: String? = null
    var type: Int = 0
    var name: String? = null
    var isRemotApk: Boolean = false
    var installTime: Long = 0
    var openGameTime: Long = 0
    var addTopTime: Long = 0
    var canAccelerate: Boolean = false
    var isTop: Boolean = false
    var appId: Long = 0
    var iconHttp: String? = null
    var secondPlay: Boolean = false
    var netWork: Boolean = false
    var noAds: Boolean = false
}
