package lib.kit.base.framework.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/** Facts about the app's processes. */
object ProcessUtils {
    /** True in the app's main process, whose name is the package name. */
    fun isMainProcess(context: Context): Boolean = context.packageName == processName(context)

    fun processName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= 28) Application.getProcessName()?.let { return it }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
