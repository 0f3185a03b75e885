package com.torvenix.chongya.basecommons.bean

import java.io.Serializable

/** The sandbox tool's update check answer and the version it offers. */
class UpdateSandboxVersion(var data: VersionInfo? = null) {

    class VersionInfo(
        var updateContent: String? = null,
        var packageVersionCode: Long = 0,
    ) : Serializable
}
