package library.common.bean.model

import android.graphics.drawable.Drawable

/**
 * An app that can be added to the sandbox: one installed on the phone, or an APK file on storage.
 * [cloneMode] is handed on as "do not copy the APK"; [addHostProject] is true when the host
 * engine can run it (otherwise the 64-bit helper takes it).
 */
class AppInfo(
    var packageName: String,
    var name: String,
    var path: String,
    var icon: Drawable? = null,
    var cloneMode: Boolean = false,
    var addHostProject: Boolean = false,
)
