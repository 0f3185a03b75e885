/*
 * Stand-in for the virtual-app engine (com.zhangkong.virtualbox_core), the product's own native
 * container, which is not served anywhere. It is not rebuilt here: this plain class only lets the
 * app's code run. It keeps its state in a folder of its own under the app's files: the apps it has
 * "installed" per user (read from the device's PackageManager or from an APK file) live in a JSON
 * file there, so a later start sees them. User 0 is the initial sandbox, the others are clone
 * spaces: a clone runs from the same APK; removing an app from user 0 removes its clones. The
 * engine keeps no app data, so "clear data" of a space removes the clone from it. A launch
 * answers whether the app is installed for that user; nothing is started or recorded. Results go
 * to the LiveData the caller passes in.
 */
package com.zhangkong.virtualbox_core

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Process
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.zhangkong.virtualbox_core.bean.PackageAppData
import lib.core.base.helper.OperationResult
import s3.AppListData
import s3.ClearAppData
import library.common.bean.model.AppInfo
import java.io.File
import java.util.zip.ZipFile

class VirtualCore private constructor() {

    private var context: Context? = null

    /** One app installed in the engine for one user; [path] is the APK it runs from. */
    private class InstalledApp(val packageName: String, val path: String)

    /** Everything the engine keeps: the apps of each user, and the users that have Google services. */
    private class Registry {
        val apps: MutableMap<Int, MutableList<InstalledApp>> = HashMap()
        val gmsUsers: MutableSet<Int> = HashSet()
    }

    private var registry: Registry? = null

    fun attachBaseContext(base: Context) {
        context = base
    }

    /** Opens the engine's own folder, where it keeps what it installs. */
    fun initVirtualBox() {
        val ctx = context ?: return
        File(ctx.filesDir, ENGINE_DIR).mkdirs()
    }

    fun applicationOnCreate(application: Application) {
        context = application
    }

    @JvmName("getVirtualBoxInstallAppDataList")
    fun getVirtualBoxInstallAppList(liveData: MutableLiveData<List<PackageAppData>>, userId: Int) {
        val ctx = context ?: return
        val apps = synchronized(this) { load(ctx).apps[userId].orEmpty().toList() }
        liveData.postValue(apps.mapNotNull { toPackageAppData(ctx, it) })
    }

    /** Installs [source], a package installed on the phone or the path of an APK file. */
    fun addAppToVirtualBox(
        source: String, notCopyApk: Boolean, liveData: MutableLiveData<PackageAppData>, userId: Int
    ) {
        val ctx = context ?: return
        val info = readPackage(ctx, source)
        val appInfo = info?.applicationInfo
        if (info == null || appInfo == null) {
            liveData.postValue(null)
            return
        }
        var apkPath = appInfo.sourceDir
        if (!notCopyApk) {
            val copy = File(ctx.filesDir, "$ENGINE_DIR/data/app/${info.packageName}/base.apk")
            copy.parentFile?.mkdirs()
            File(apkPath).copyTo(copy, overwrite = true)
            apkPath = copy.path
        }
        val app = InstalledApp(info.packageName, apkPath)
        synchronized(this) {
            val apps = load(ctx).apps.getOrPut(userId) { ArrayList() }
            apps.removeAll { it.packageName == app.packageName }
            apps.add(app)
            save(ctx)
        }
        liveData.postValue(toPackageAppData(ctx, app)?.apply { installSuccess = true })
    }

    /** The apps of [userId] with that user's id. */
    fun getVirtualBoxInstallAppList(liveData: MutableLiveData<AppListData>, userId: Int) {
        val ctx = context ?: return
        val apps = synchronized(this) { load(ctx).apps[userId].orEmpty().toList() }
        liveData.postValue(AppListData(userId, apps.mapNotNull { toPackageAppData(ctx, it) }))
    }

    /** Installs [source] (a phone package or an APK path) for [userId]; [packageName] is not needed to find it. */
    fun addAppToVirtualBox(source: String, packageName: String?, liveData: MutableLiveData<PackageAppData>, userId: Int) {
        addAppToVirtualBox(source, true, liveData, userId)
    }

    /** Removes [packageName] from [userId] (from user 0: with its clones); posts the package removed. */
    fun delVirtualBoxapp(packageName: String, liveData: MutableLiveData<String>, userId: Int) {
        if (removeApps(listOf(packageName), userId).isNotEmpty()) liveData.postValue(packageName)
    }

    /** Removes the packages from [userId] (from user 0: with their clones); posts those removed. */
    fun delListDataVirtualBoxapp(packageNames: ArrayList<String>, liveData: MutableLiveData<List<String>>, userId: Int) {
        liveData.postValue(removeApps(packageNames, userId))
    }

    /** Removes the clone of [packageName] from space [userId]. */
    fun clearAppOneData(packageName: String, liveData: MutableLiveData<ClearAppData>, userId: Int) {
        if (removeApps(listOf(packageName), userId).isNotEmpty()) liveData.postValue(ClearAppData(userId, packageName))
    }

    /** Removes the clones of the packages from space [userId]; posts those removed. */
    fun clearAppListData(packageNames: List<String>, liveData: MutableLiveData<List<ClearAppData>>, userId: Int) {
        liveData.postValue(removeApps(packageNames, userId).map { ClearAppData(userId, it) })
    }

    /** Clones the apps of user 0 into space [userId] (its data too when [copyCloud]; this engine keeps none). */
    fun createEmptyUser(apps: List<PackageAppData>, userId: Int, copyCloud: Boolean, liveData: MutableLiveData<AppListData>) {
        val ctx = context ?: return
        val clones = synchronized(this) {
            val registry = load(ctx)
            val space = registry.apps.getOrPut(userId) { ArrayList() }
            val cloned = apps.mapNotNull { data ->
                val source = registry.apps[0]?.firstOrNull { it.packageName == data.packageName } ?: return@mapNotNull null
                space.removeAll { it.packageName == source.packageName }
                InstalledApp(source.packageName, source.path).also { space.add(it) }
            }
            save(ctx)
            cloned
        }
        liveData.postValue(AppListData(userId, clones.mapNotNull { toPackageAppData(ctx, it) }))
    }

    /** True when [packageName] has clones in a space other than user 0. */
    fun isCopyUser(packageName: String): Boolean {
        val ctx = context ?: return false
        return synchronized(this) {
            load(ctx).apps.any { (user, apps) -> user != 0 && apps.any { it.packageName == packageName } }
        }
    }

    /** True when this device runs 64-bit code. */
    fun hostSo64(): Boolean = Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()

    private fun removeApps(packageNames: List<String>, userId: Int): List<String> {
        val ctx = context ?: return emptyList()
        return synchronized(this) {
            val registry = load(ctx)
            val removed = packageNames.filter { pkg -> registry.apps[userId]?.removeAll { it.packageName == pkg } == true }
            if (userId == 0) registry.apps.values.forEach { list -> list.removeAll { it.packageName in removed } }
            removed.filter { pkg -> registry.apps.values.none { list -> list.any { it.packageName == pkg } } }
                .forEach { File(ctx.filesDir, "$ENGINE_DIR/data/app/$it").deleteRecursively() }
            if (removed.isNotEmpty()) save(ctx)
            removed
        }
    }

    @JvmName("delVirtualBoxappResult")
    fun delVirtualBoxapp(packageName: String, liveData: MutableLiveData<OperationResult>, userId: Int) {
        val ctx = context ?: return
        val removed = synchronized(this) {
            val removed = load(ctx).apps[userId]?.removeAll { it.packageName == packageName } == true
            if (removed) {
                save(ctx)
                if (load(ctx).apps.values.none { list -> list.any { it.packageName == packageName } }) {
                    File(ctx.filesDir, "$ENGINE_DIR/data/app/$packageName").deleteRecursively()
                }
            }
            removed
        }
        if (removed) liveData.postValue(OperationResult(packageName))
    }

    /** Adds Google services (from the phone) for [userId]; nothing happens when the phone has none. */
    fun installGms(liveData: MutableLiveData<OperationResult>, userId: Int) {
        val ctx = context ?: return
        if (readPackage(ctx, GMS_PACKAGE) == null) return
        synchronized(this) {
            load(ctx).gmsUsers.add(userId)
            save(ctx)
        }
        liveData.postValue(OperationResult(GMS_PACKAGE))
    }

    fun unInstallGms(liveData: MutableLiveData<OperationResult>, userId: Int) {
        val ctx = context ?: return
        val removed = synchronized(this) { load(ctx).gmsUsers.remove(userId).also { if (it) save(ctx) } }
        if (removed) liveData.postValue(OperationResult(GMS_PACKAGE))
    }

    fun isInstallGms(): Boolean {
        val ctx = context ?: return false
        return synchronized(this) { 0 in load(ctx).gmsUsers }
    }

    /** Launches an installed app; posts false when the user has no such app. */
    fun launchApk(liveData: MutableLiveData<Boolean>, packageName: String, userId: Int) {
        val ctx = context ?: return
        val app = synchronized(this) {
            load(ctx).apps[userId]?.firstOrNull { it.packageName == packageName }
        }
        liveData.postValue(app != null)
    }

    /** The apps the user installed on the phone itself (not system apps, not this app). */
    fun getPhoneInstallApplist(liveData: MutableLiveData<List<AppInfo>>, userId: Int) {
        val ctx = context ?: return
        val pm = ctx.packageManager
        val apps = pm.getInstalledPackages(0).mapNotNull { info ->
            val appInfo = info.applicationInfo ?: return@mapNotNull null
            if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 || info.packageName == ctx.packageName) {
                return@mapNotNull null
            }
            toAppInfo(pm, info, appInfo, cloneMode = true)
        }
        liveData.postValue(apps)
    }

    /** The APK files on shared storage (a few folders deep). */
    fun getStorageApps(liveData: MutableLiveData<List<AppInfo>>) {
        val ctx = context ?: return
        val pm = ctx.packageManager
        val apps = Environment.getExternalStorageDirectory().walkTopDown().maxDepth(STORAGE_SCAN_DEPTH)
            .filter { it.isFile && it.name.endsWith(".apk", ignoreCase = true) }
            .mapNotNull { file ->
                val info = readPackage(ctx, file.path) ?: return@mapNotNull null
                val appInfo = info.applicationInfo ?: return@mapNotNull null
                toAppInfo(pm, info, appInfo, cloneMode = false)
            }
            .toList()
        liveData.postValue(apps)
    }

    /**
     * True when the host engine can run the APK at [path]: it can be read, and it has no native
     * code or has native code for the word size of this process.
     */
    fun installHostProject(path: String): Boolean {
        val ctx = context ?: return false
        if (ctx.packageManager.getPackageArchiveInfo(path, 0) == null) return false
        val abis = nativeAbis(path)
        if (abis.isEmpty()) return true
        val hostAbis = if (Process.is64Bit()) Build.SUPPORTED_64_BIT_ABIS else Build.SUPPORTED_32_BIT_ABIS
        return hostAbis.any { it in abis }
    }

    /** True when the APK at [path] carries 64-bit native code. */
    fun isApkSo64(path: String): Boolean = nativeAbis(path).any { it in ABIS_64 }

    private fun nativeAbis(path: String): Set<String> = runCatching {
        ZipFile(path).use { zip ->
            zip.entries().asSequence().map { it.name }
                .filter { it.startsWith("lib/") && it.count { c -> c == '/' } >= 2 }
                .map { it.split('/')[1] }
                .toSet()
        }
    }.getOrDefault(emptySet())

    /** A package installed on the phone, or the APK file at [source] (its paths filled in). */
    private fun readPackage(ctx: Context, source: String): PackageInfo? {
        val pm = ctx.packageManager
        if (File(source).isFile) {
            return pm.getPackageArchiveInfo(source, 0)?.also { info ->
                info.applicationInfo?.sourceDir = source
                info.applicationInfo?.publicSourceDir = source
            }
        }
        return try {
            pm.getPackageInfo(source, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    private fun toAppInfo(pm: PackageManager, info: PackageInfo, appInfo: ApplicationInfo, cloneMode: Boolean) =
        AppInfo(
            info.packageName, pm.getApplicationLabel(appInfo).toString(), appInfo.sourceDir,
            pm.getApplicationIcon(appInfo), cloneMode, installHostProject(appInfo.sourceDir)
        )

    /** The tile of an installed app, labelled and drawn from its APK; null when that is gone. */
    private fun toPackageAppData(ctx: Context, app: InstalledApp): PackageAppData? {
        val info = readPackage(ctx, app.path) ?: readPackage(ctx, app.packageName) ?: return null
        val appInfo = info.applicationInfo ?: return null
        val pm = ctx.packageManager
        return PackageAppData(app.packageName).apply {
            name = pm.getApplicationLabel(appInfo).toString()
            path = app.path
            icon = pm.getApplicationIcon(appInfo)
        }
    }

    private fun storeFile(ctx: Context) = File(ctx.filesDir, "$ENGINE_DIR/$STORE_FILE")

    private fun load(ctx: Context): Registry = registry ?: run {
        val file = storeFile(ctx)
        val loaded = if (file.isFile) Gson().fromJson(file.readText(), Registry::class.java) else null
        (loaded ?: Registry()).also { registry = it }
    }

    private fun save(ctx: Context) {
        val file = storeFile(ctx)
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(registry))
    }

    companion object {
        const val ENGINE_DIR = "virtualbox"
        private const val STORE_FILE = "installed_apps.json"
        private const val GMS_PACKAGE = "com.google.android.gms"
        private const val STORAGE_SCAN_DEPTH = 3
        private val ABIS_64 = setOf("arm64-v8a", "x86_64", "mips64")

        @get:JvmName("engine")
        val instance: VirtualCore by lazy { VirtualCore() }

        @JvmStatic
        fun getInstance(): VirtualCore = instance
    }
}
