/*
 * Keeps an IPC connection, through the Hermes library, to a separate helper app identified by
 * AIBOX_PACKAGENAME, and sends app install, launch, clone and removal requests to it. The results
 * are mirrored into HomeView grids. A process-wide singleton holds the proxy in modUtils, the last
 * application Context, and appInstallApk, a local list of package names the helper is known to
 * hold. When modUtils is null, most operations launch a one-pixel activity in the helper, which
 * schedules connect a second later, and drop the current request instead of queueing it. Results
 * come back through helper callbacks and go to sandboxHomeView for user 0, or to the view
 * registered for another user id.
 */
package com.torvenix.chongya.sandbox.utils

import androidx.core.content.pm.PackageInfoCompat
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvenix.chongya.blackbox.view.SandboxAppGameDownloadCallback
import com.torvenix.chongya.sandbox.presenter.HomeView
import com.torvenix.downframework.service.DownloadService
import com.modifier.ipc.InstallResult
import com.modifier.ipc.ModAppInfo
import com.modifier.ipc.ModMessage
import com.modifier.ipc.service.ModBinderServiceUtils
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import java.lang.reflect.Type
import joke.library.hermes.Hermes
import joke.library.hermes.HermesListener
import joke.library.hermes.HermesService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Mod64Utils {
    /**
     * The proxy into the helper's service, null until a bind completes. Each method that needs the
     * helper either wakes the helper or returns early or a default while it is null.
     */
    private var modUtils: ModBinderServiceUtils? = null

    var sandboxHomeView: HomeView? = null

    /**
     * Package names the helper holds, as last learned here. modListData and addModApp append and
     * nothing removes duplicates, so a reload must clear the list first, as connect and
     * sandboxHome do; remove deletes only the first occurrence.
     */
    var appInstallApk: MutableList<String> = ArrayList()

    //添加成功后的回调
    var isAddSuccess: ((PackageAppData?) -> Unit)? = null

    //绑定成功后的回调
    var isBindSuccess: ((Boolean) -> Unit)? = null

    companion object {
        /**
         * The getter is exposed to Java as helper(), while getInstance gives Java the conventional
         * name; both return the same lazily created instance.
         */
        @get:JvmName("helper")
        val instance: Mod64Utils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Mod64Utils()
        }

        @JvmStatic
        fun getInstance(): Mod64Utils = instance
        /**
         * The helper app's package; every bind, activity launch, installed check and version
         * lookup here targets it.
         */
        const val AIBOX_PACKAGENAME = "com.gamekiller32.hack.cheat.tools"
    }

    /**
     * Binds to the helper's HermesService0 when Hermes reports no connection; otherwise it only
     * refreshes a missing proxy. The earlier disconnect uses the stored applicationContext rather
     * than context, so it is skipped before any start or load method has stored one.
     */
    fun connect(context: Context?) {
        if (!Hermes.isConnected()) {
            disModServiceConnect()
            Log.w("hermes", "正在连接服务")
            val bindIntent = Intent()
            bindIntent.action = "com.torvenix.magicbox.modservice"
            bindIntent.setClassName(
                AIBOX_PACKAGENAME, HermesService.HermesService0::class.java.name
            )

            // The bind is asynchronous: modUtils stays null until onHermesConnected runs, so calls
            // made right after connect still take the wake-up path.
            Hermes.connectApp(bindIntent, context, HermesService.HermesService0::class.java)

            //设置全局监听
            Hermes.setHermesListener(object : HermesListener {
                override fun onHermesConnected(service: Class<out HermesService>) {
                    //连接成功后的回调
                    Log.w("hermes", "服务连接成功" + service.name + "::")
                    // The listener is global and can hear other service classes, so only
                    // HermesService0 sets the proxy.
                    if (service.name == HermesService.HermesService0::class.java.name) {
                        Log.w("hermes", "服务连接成功22" + service.name + "::")
                        // bindInterface
                        modUtils = Hermes.getInstanceInService(
                            HermesService.HermesService0::class.java,
                            ModBinderServiceUtils::class.java
                        )
                        // If the proxy lookup returns null, nothing is signalled; isBindSuccess is
                        // never invoked with false.
                        if (modUtils != null) {
                            isBindSuccess?.invoke(true)
                            // Cleared before the reload because getInstallApps appends rather than
                            // replaces.
                            appInstallApk.clear()
                            getInstallApps(false)
                        }

                    }
                }
            })
        } else {
            // Already connected: no listener is set and no reload happens; only a missing proxy is
            // fetched.
            if (modUtils == null) {
                modUtils = Hermes.getInstanceInService(
                    HermesService.HermesService0::class.java, ModBinderServiceUtils::class.java
                )
            }
        }
    }

    /**
     * Does nothing until applicationContext has been stored by a start, load or add call.
     */
    fun disModServiceConnect() {
        applicationContext?.let {
            Hermes.disconnect(it, HermesService.HermesService0::class.java)
        }
    }

    /**
     * start64OnePixelActivity overwrites this field, while the other setters fill it only when it
     * is empty. The wake-up path relaunches the helper with this context.
     */
    private var applicationContext: Context? = null

    /**
     * Launches the helper's one-pixel activity with a permissions extra. Unlike
     * start64OnePixelActivity, it schedules no bind, and any launch failure is swallowed.
     */
    fun start64OnePixelActivityPermission(context: Context?) {
        if (context == null) return
        applicationContext = context.applicationContext
        try {
            val launch = Intent()
            launch.component = ComponentName(
                AIBOX_PACKAGENAME,
                "com.haowan.assistant.sandbox.OnePixelActivity"
            )
            // Required because context may be an application context, which can only start an
            // activity into a new task.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launch.putExtra("permissions", "permissions")
            launch.action = "OnePixelActivity"
            context.startActivity(launch)
        } catch (e: Exception) {
        }
    }

    /**
     * The wake-up step used whenever modUtils is null: it starts the helper's process through its
     * activity, then binds one second later. Failures are swallowed, so a missing helper silently
     * leaves modUtils null.
     */
    fun start64OnePixelActivity(context: Context?) {
        if (context == null) return
        applicationContext = context.applicationContext
        try {
            val launch = Intent()
            launch.component = ComponentName(
                AIBOX_PACKAGENAME,
                "com.torvenix.chongya.mvp.ui.activity.OnePixelActivity"
            )
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launch.action = "OnePixelActivity"
            context.startActivity(launch)
            // Only reached when startActivity did not throw, so no bind is attempted after a
            // failed launch.
            delayBindService(applicationContext)
        } catch (e: Exception) {
        }
    }

    /**
     * Opens the helper's start screen with packageName as MODEL_ARGUMENT; it neither binds nor
     * needs a binding. applicationContext is filled only when empty, so a stored context is never
     * replaced.
     */
    fun start64Activity(context: Context?, packageName: String?) {
        if (context == null) return
        if (applicationContext == null) {
            applicationContext = context.applicationContext
        }
        try {
            val launch = Intent()
            launch.component = ComponentName(
                AIBOX_PACKAGENAME,
                "com.torvenix.chongya.sandbox.ui.activity.ShaheDefaultOpenActivity"
            )
            launch.putExtra("KEY_SKIPTIME", (2))
            launch.putExtra("MODEL_ARGUMENT", packageName)
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launch.action = "ShaheDefaultOpenActivity"
            context.startActivity(launch)
        } catch (e: Exception) {
        }
    }

    private fun delayBindService(context: Context?) {
        // Posted on the main Looper, so callers on IO threads can schedule it too. The bind runs
        // 1000 ms later, which gives the helper app launched just before it time to start its service.
        Handler(Looper.getMainLooper()).postDelayed({ connect(context) }, 1000)
    }

    /**
     * On API 21 and later this is true when the device lists any 64-bit ABI, and context is
     * unused. Below that, Phone64Utils.getArchType must return exactly "64".
     */
    fun is64PhoneAbi(context: Context?): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()
        } else {
            return "64" == Phone64Utils.getArchType(context)
        }
    }

    /**
     * apkPath must not be null, or the !! throws NullPointerException.
     */
    fun is64ApkAbi(apkPath: String?): Boolean {
        return VirtualCore.instance.isApkSo64(apkPath!!)
    }

    /**
     * Unlike connect, this checks the HermesService0 connection specifically. It also repairs a
     * missing proxy and returns true only once one is in hand.
     */
    fun isConnect(): Boolean {
        if (Hermes.isConnected(HermesService.HermesService0::class.java)) {
            if (modUtils == null) {
                modUtils = Hermes.getInstanceInService(
                    HermesService.HermesService0::class.java, ModBinderServiceUtils::class.java
                )
            }
            if (modUtils != null) {
                return true
            }
        }
        return false
    }

    //获取64动态库安装列表
    fun getInstallApps(noCallbackSandboxHome: Boolean) {
        // A GlobalScope coroutine on IO, so it is tied to no screen's lifetime and the call
        // returns before the list arrives.
        GlobalScope.launch(Dispatchers.IO) {
            // Unbound: the request is dropped after waking the helper, and the later connect
            // reloads the list itself.
            if (modUtils == null) {
                if (applicationContext == null) return@launch
                start64OnePixelActivity(applicationContext)
                return@launch
            }
            // An empty reply, a null from Gson or an empty list leaves appInstallApk and the view
            // untouched.
            modUtils?.getInstallAppList({
                if (TextUtils.isEmpty(it)) return@getInstallAppList
                val installAppsType: Type = object : TypeToken<MutableList<ModAppInfo>>() {}.type
                val apps: MutableList<ModAppInfo>? =
                    Gson().fromJson(it, installAppsType)
                if (apps != null && apps.isNotEmpty()) {
                    modListData(apps, noCallbackSandboxHome)
                }
            })
        }
    }

    /**
     * Turns each ModAppInfo into a remote PackageAppData and records its package name. With
     * noCallbackSandboxHome true, only appInstallApk is filled: icons are not decoded and the view
     * is not told. For example, two apps with the flag false give two entries with icons and one
     * loadVirtualBoxFinsh call.
     */
    private fun modListData(
        list: MutableList<ModAppInfo>, noCallbackSandboxHome: Boolean
    ) {
        val appDataList: MutableList<PackageAppData> = ArrayList()
        list.indices.forEach {
            val appModel = list[it]
            val packageAppData = PackageAppData(appModel.packageName)
            // The icon is fetched from the helper for every app, one call each, even when the flag
            // means it will not be decoded.
            val base64Icon = modUtils?.getModIcon(appModel.packageName)
            if (!TextUtils.isEmpty(base64Icon) && (!noCallbackSandboxHome)) {
                packageAppData.icon = stringToDrawable(base64Icon)
            }
            packageAppData.name = appModel.name
            packageAppData.isRemoteApk = true
            appDataList.add(packageAppData)
            appInstallApk.add(appModel.packageName)
        }

        if (appDataList.isEmpty()) return
        if (!noCallbackSandboxHome) {
            sandboxHomeView?.loadVirtualBoxFinsh(appDataList, true)
        }
    }


    /**
     * @param base64 装换的bitmap字符串
     * @return Drawable
     */
    @Synchronized
    private fun stringToDrawable(base64: String?): Drawable? {
        // Decodes the Base64 icon text to bytes, then to a Bitmap wrapped as a drawable.
        // @Synchronized makes concurrent callers decode one at a time.
        val decodedBytes = Base64.decode(base64?.toByteArray(), Base64.DEFAULT)
        if (decodedBytes != null) {
            val bitmap: Bitmap =
                BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            return BitmapDrawable(bitmap)
        }
        return null
    }

    /**
     * Returns the helper's Base64 icon text for packageName. It returns an empty string while
     * unbound (after waking the helper) or when the helper answers null.
     */
    fun getModIcon(packageName: String?): String {
        if (modUtils == null) {
            if (applicationContext == null) return ""
            start64OnePixelActivity(applicationContext)
            return ""
        }
        return modUtils?.getModIcon(packageName) ?: ""
    }


    /**
     * While unbound, the launch is dropped after waking the helper, so the caller has to retry
     * once bound.
     */
    fun launchAloneMod(noAds: Boolean, packageName: String?, modMessage: ModMessage?) {
        if (modUtils == null) {
            if (applicationContext == null) return
            start64OnePixelActivity(applicationContext)
            return
        }
        modUtils?.startModApp(noAds, packageName, modMessage)
    }

    /**
     * Installs the APK at path into the helper on an IO coroutine. On success the package is
     * recorded and a remote PackageAppData goes to both isAddSuccess and sandboxHomeView; on
     * failure both get null.
     */
    fun addModApp(packageName: String?, path: String?, notCopyApk: Boolean) {
        if (modUtils == null) {
            if (applicationContext == null) return
            start64OnePixelActivity(applicationContext)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            modUtils?.addModData(packageName, path, notCopyApk) { installResult: ModAppInfo ->
                if (installResult.isSuccess) {
                    appInstallApk.add(installResult.packageName)
                    val packageAppData = PackageAppData(installResult.packageName)
                    packageAppData.isRemoteApk = true
                    packageAppData.installSuccess = true
                    packageAppData.name = installResult.name

                    // The icon comes from the install result when it carries one; otherwise it is
                    // fetched from the helper.
                    if (TextUtils.isEmpty(installResult.drawable) && modUtils != null) {
                        val base64Icon = modUtils?.getModIcon(installResult.packageName)
                        if (!TextUtils.isEmpty(base64Icon)) {
                            packageAppData.icon = stringToDrawable(base64Icon)
                        }
                    } else {
                        packageAppData.icon = stringToDrawable(installResult.drawable)
                    }
                    isAddSuccess?.invoke(packageAppData)
                    sandboxHomeView?.addAppVirtualBox(packageAppData, true)
                } else {
                    isAddSuccess?.invoke(null)
                    sandboxHomeView?.addAppVirtualBox(null, true)
                }
            }
        }
    }

    /**
     * The grid hears the removal only when the helper answers with a non-null InstallResult.
     * appInstallApk is not touched here; delApp removes the entry before calling this.
     */
    fun modDel(appData: PackageAppData) {
        if (modUtils == null) {
            if (applicationContext == null) return
            start64OnePixelActivity(applicationContext)
            return
        }
        modUtils?.clearModApp(appData.packageName) { installResult: InstallResult? ->
            Log.w("hermes", "删除成功-----")
            installResult?.let {
                sandboxHomeView?.delAppVirtualBox(it.packageName, true)
            }
        }
    }

    fun clearModAppByPackageName(packageName: String, unInstall: () -> Unit) {
        if (modUtils == null) {
            if (applicationContext == null) return
            start64OnePixelActivity(applicationContext)
            return
        }
        // Unlike modDel, the local entry is removed and unInstall runs whatever the helper
        // answers, null included.
        modUtils?.clearModApp(packageName) { installResult: InstallResult? ->
            Log.w("hermes", "删除成功-----")
            appInstallApk.remove(packageName)
            unInstall.invoke()
        }
    }

    /**
     * Returns false for a null context, or when ContextUtils.checkContext reports true, without
     * asking PackageManager. Otherwise it is true only if the helper package resolves.
     */
    fun checkAppInstalled(context: Context?): Boolean {
        if (context == null) return false
        val checkContext = ContextUtils.checkContext(context)
        if (checkContext) return false
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(
                AIBOX_PACKAGENAME, 0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return packageInfo != null
    }

    /**
     * False while unbound, after waking the helper.
     */
    fun hasWRPermissions(): Boolean {
        if (modUtils == null) {
            if (applicationContext == null) return false
            start64OnePixelActivity(applicationContext)
            return false
        }
        return modUtils?.hasPermissions() ?: false
    }

    /** The screens of the clone spaces (user id -> grid); user 0's is [sandboxHomeView]. */
    private val spaceViews = HashMap<Int, HomeView>()

    /**
     * User 0 always goes to sandboxHomeView; any other id replaces the view stored earlier for
     * that id.
     */
    fun setSandboxHomeView(view: HomeView, userId: Int) {
        if (userId == 0) sandboxHomeView = view else spaceViews[userId] = view
    }

    /**
     * Null for an id with no registered view, so that space's results are dropped.
     */
    private fun homeView(userId: Int): HomeView? = if (userId == 0) sandboxHomeView else spaceViews[userId]

    /** Loads the helper's apps into the initial sandbox's grid; [callback] hears whether the helper is installed. */
    fun sandboxHome(context: Context, callback: (Boolean) -> Unit) {
        // Keeps a context stored earlier, so the wake-up path inside getInstallApps has one to
        // use.
        applicationContext = applicationContext ?: context.applicationContext
        val installed = checkAppInstalled(context)
        if (installed) {
            // The reload appends to appInstallApk, so a bound helper's list is emptied first (as in connect).
            if (modUtils != null) appInstallApk.clear()
            getInstallApps(false)
        }
        // Called at once with the installed check, before the IO reload has delivered anything.
        callback(installed)
    }

    /** Loads the helper's clones of space [userId] into that space's grid. */
    fun getInstallOtherUserApps(userId: Int) {
        // Unbound: wakes the helper and drops the request. Without a stored context, the wake-up
        // itself does nothing.
        val utils = modUtils ?: run {
            start64OnePixelActivity(applicationContext)
            return
        }
        utils.getUserAppList(userId) { json ->
            val type: Type = object : TypeToken<MutableList<ModAppInfo>>() {}.type
            // A null parse ends the callback without touching the view. Unlike getInstallApps, an
            // empty list still reaches loadVirtualBoxFinsh, and appInstallApk is not updated.
            val apps: MutableList<ModAppInfo> = Gson().fromJson(json, type) ?: return@getUserAppList
            homeView(userId)?.loadVirtualBoxFinsh(apps.map { toRemoteAppData(it) }, true)
        }
    }

    private fun toRemoteAppData(app: ModAppInfo): PackageAppData = PackageAppData(app.packageName).apply {
        name = app.name
        isRemoteApk = true
        installSuccess = true
        // A non-null but empty drawable skips the helper fetch and leaves icon unset; only null
        // triggers getModIcon.
        val base64Icon = app.drawable ?: modUtils?.getModIcon(app.packageName)
        if (!TextUtils.isEmpty(base64Icon)) icon = stringToDrawable(base64Icon)
    }

    /** The helper's version code, or -1 when it is not installed. */
    fun getRemoteAppVersionCode(context: Context?): Long {
        if (context == null) return -1
        return try {
            // A missing helper raises NameNotFoundException, which maps to -1. getLongVersionCode
            // includes the major version code where the platform has one.
            PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(AIBOX_PACKAGENAME, 0))
        } catch (e: PackageManager.NameNotFoundException) {
            -1
        }
    }

    /** True when the helper holds clones of [packageName] in other spaces (asks the helper; call off the main thread). */
    fun isCopyUserId(packageName: String): Boolean = modUtils?.isCopyUser(packageName) ?: false

    /** The helper's app [packageName], or null when the helper does not hold it. */
    fun modInstallApkData(packageName: String): PackageAppData? =
        if (packageName in appInstallApk) PackageAppData(packageName).apply { isRemoteApk = true } else null

    fun addApp(packageName: String, path: String, context: Context?, notCopyApk: Boolean) {
        // Stores a context only when none is held, so the wake-up inside addModApp can relaunch
        // the helper.
        applicationContext = applicationContext ?: context?.applicationContext
        addModApp(packageName, path, notCopyApk)
    }

    /** Removes the helper's app (and its clones); the initial sandbox's grid hears it. */
    fun delApp(packageName: String, context: Context?) {
        applicationContext = applicationContext ?: context?.applicationContext
        // Removed locally before the helper answers, so the entry is gone even if removal fails or
        // the helper is unbound.
        appInstallApk.remove(packageName)
        modDel(PackageAppData(packageName))
    }

    /** Removes the helper's apps (and their clones); the initial sandbox's grid hears those removed. */
    fun delAppList(packageNames: ArrayList<String>, context: Context?) {
        applicationContext = applicationContext ?: context?.applicationContext
        val utils = modUtils ?: run {
            start64OnePixelActivity(applicationContext)
            return
        }
        // Each answer removes the local entry whatever the result; only packages with a non-null
        // InstallResult reach delListAppVirtualBox.
        collectRemoved(packageNames, { packageName, answer ->
            utils.clearModApp(packageName) { result: InstallResult? ->
                appInstallApk.remove(packageName)
                answer(result)
            }
        }) { removed -> sandboxHomeView?.delListAppVirtualBox(removed, true) }
    }

    /** Asks [call] about each package; once all have answered, [done] hears the packages removed. */
    private fun collectRemoved(
        packageNames: List<String>,
        call: (String, (InstallResult?) -> Unit) -> Unit,
        done: (ArrayList<String>) -> Unit
    ) {
        // Results are gathered from the helper's callbacks, and done runs once the count of
        // answers reaches packageNames.size. An empty list never calls done, and a package that
        // never answers holds it back. For example, three packages answered null, result and
        // result give done a list of two.
        val removed = ArrayList<String>()
        var answered = 0
        packageNames.forEach { packageName ->
            call(packageName) { result ->
                result?.let { removed.add(it.packageName) }
                if (++answered == packageNames.size) done(removed)
            }
        }
    }

    /** Clones the helper's app into space [userId]; that space's grid hears the clone. */
    fun cloneAppData(packageName: String, userId: Int, cloneCloud: Boolean) {
        val utils = modUtils ?: run {
            start64OnePixelActivity(applicationContext)
            return
        }
        // Success reaches the space's grid as a new clone through createEmptyUser; failure is
        // reported as addAppVirtualBox with null.
        utils.cloneModApp(packageName, userId, cloneCloud) { result: ModAppInfo ->
            if (result.isSuccess) homeView(userId)?.createEmptyUser(toRemoteAppData(result), true)
            else homeView(userId)?.addAppVirtualBox(null, true)
        }
    }

    /** Removes the clone of [packageName] from space [userId]. */
    fun clearAppData(packageName: String, userId: Int) {
        // Unbound, this does nothing and does not wake the helper; a null result also leaves the
        // grid unchanged.
        modUtils?.clearUserApp(packageName, userId) { result: InstallResult? ->
            result?.let { homeView(userId)?.clearAppUserData(it.packageName, true, false) }
        }
    }

    /** Removes the clones of the packages from space [userId]. */
    fun clearAppListData(packageNames: ArrayList<String>, userId: Int) {
        // Unlike delAppList, being unbound returns without waking the helper. appInstallApk is not
        // changed here, since only clones are removed.
        val utils = modUtils ?: return
        collectRemoved(packageNames, { packageName, answer ->
            utils.clearUserApp(packageName, userId) { result: InstallResult? -> answer(result) }
        }) { removed -> homeView(userId)?.clearAppUserListData(removed, true) }
    }

    /**
     * Downloads the update of a helper app through the download framework: resumes the download
     * record [downloadId] of [url]; without such a record the update cannot be downloaded.
     */
    fun upDataApk(context: Context, url: String?, downloadId: Long, icon: String?) {
        // A record matches only when both downloadId and url are equal; a null url matches only
        // records whose url is null.
        val record = DownloadService.getDownloadManager(context).downloadInfoList
            .firstOrNull { it.downloadId == downloadId && it.downloadUrl == url }
        // The callback is built even without a record, receiving null and false.
        SandboxAppGameDownloadCallback(context, record).invoke(record != null)
    }

    /** Opens the helper's start screen for [packageName] (that screen takes no other start options). */
    fun start64ShaheDefaultActivity(
        context: Context, modelArgument: String, packageName: String,
        option1: Boolean, option2: Boolean, option3: Boolean, option4: Boolean
    ) {
        // packageName, not modelArgument, becomes the MODEL_ARGUMENT extra.
        start64Activity(context, packageName)
    }
}
