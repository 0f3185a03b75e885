package lib.kit.base.framework.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/** Facts about the app's processes. */
object ProcessUtils {
    /** True in the app's main process, whose name is the package name. */
    fun isMainProcess(context: Context): Boolean = context.packageName == getAppProcessName(context)

    /** The name of the process this code runs in. */
    fun getAppProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName()?.let { return it }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
