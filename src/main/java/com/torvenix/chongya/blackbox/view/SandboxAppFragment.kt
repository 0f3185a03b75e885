/*
 * Shows the apps installed in one sandbox user space as a four-column grid, where user id 0 is the
 * primary space and any other id is a clone space. The grid is built from two lists: mModDataSelf
 * holds locally installed apps and mModDataRemote holds apps flagged isRemoteApk, which go through
 * ModAloneUtils. Three sources change these lists: HomeView callbacks, LiveData observers
 * registered in virtualBoxVm, and EventBus subscribers. Each change then calls refreshAdapterData,
 * which rebuilds the adapter rows and overlays download state from AppCacheUtils. Delete mode
 * (isDel) collects selected rows in the adapter's prepareDel, and the uninstall callbacks count
 * completions against that selection. In the primary space the fragment also copies its lists into
 * static lists of BlackboxHomeFragment and MODInstalledAppUtils.
 */
package com.torvenix.chongya.blackbox.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import b2.UpdateType
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.chongya.basecommons.utils.ApkDownLoadUtils
import com.torvenix.chongya.basecommons.utils.ShortcutUtils
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.BitmapUtils
import com.torvenix.chongya.basecommons.utils.KvUtils
import com.torvenix.chongya.basecommons.utils.JumpUtils
import com.torvenix.chongya.basecommons.utils.DialogUtils
import com.torvenix.chongya.basecommons.utils.ProcessUtils
import com.torvenix.chongya.basecommons.view.dialog.BmCommonTwoButtonDialog
import com.torvenix.chongya.basecommons.view.dialog.CommonDialogs
import com.torvenix.chongya.blackbox.adapter.MODAppAdapter
import com.torvenix.chongya.blackbox.dialog.CustomModUnInstallDialog
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils
import com.torvenix.chongya.blackbox.vm.SandboxAppViewModel
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.torvenix.chongya.sandbox.bean.event.UpdateModEvent
import com.torvenix.chongya.sandbox.databinding.FragmentSandboxAppBinding
import com.torvenix.chongya.sandbox.presenter.HomeView
import com.torvenix.chongya.sandbox.ui.activity.ModStartActivity
import com.torvenix.chongya.sandbox.utils.MODInstalledAppUtils
import com.torvenix.chongya.sandbox.utils.ShowTextUtils
import com.torvenix.downframework.data.entity.ApkUninstallReportEvent
import com.torvenix.downframework.data.entity.UnSandboxEvent
import com.torvenix.downframework.service.DownloadService
import com.torvenix.downframework.ui.fragments.BaseObserverLazyFragment
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import d2.AppInstallEvent
import download.constants.DownloadConstants.DownloadStatus
import e1.ApkCacheDeleteEvent
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import k2.AppCacheUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import t3.RemoveAppEvent

/**
 * Implements HomeView, so ModAloneUtils and the view model can push install, uninstall, clear and
 * clone results into this fragment. Most of those paths branch on sandboxUserId: clone spaces get
 * no banner, do not react to add or delete LiveData, and open a selection screen instead of the
 * local add page.
 */
class SandboxAppFragment :
    BaseObserverLazyFragment<FragmentSandboxAppBinding>(),
    HomeView {
    /**
     * Read from the arguments in onViewCreated, and a missing value becomes 0. It decides whether
     * showView runs at once (0) or waits for lazyInit, and it is passed on to every launch, clear
     * and shortcut id.
     */
    var sandboxUserId = 0

    /**
     * Time of the last accepted tap on the add tile. 0 means the page has never been opened, so
     * the first tap always passes the 500 ms debounce in gotoAddLocalAppPage.
     */
    private var addLocalLastTime: Long = 0

    /**
     * Counts addAppVirtualBox callbacks in the current batch. It is compared with the companion's
     * addTotal to decide when to dismiss the progress dialog, and both are reset to 0 together.
     */
    private var addIndex: Int = 0

    /**
     * While true, tapping an app toggles its membership in prepareDel instead of launching it, and
     * long presses do nothing.
     */
    private var isDel: Boolean = false
    var mModAdapter: MODAppAdapter? = null
    /**
     * Created on first access. virtualBoxVm, removeItem, delectAppData and hasPackage all go
     * through this one instance.
     */
    val viewModel: SandboxAppViewModel by lazy(SandboxAppViewModelLookup)
    /**
     * Public and nullable. When it is set and this is the primary space, refreshAdapterData
     * inserts a banner row built from it, and tapping that row opens its jumpUrl.
     */
    var mOverseasAdvBean: OverseasAdvBean? = null

    //远程
    private var mModDataRemote: ArrayList<PackageAppData> = ArrayList()

    //本地
    private var mModDataSelf: ArrayList<PackageAppData> = ArrayList()

    /**
     * Maps a package name to the time of its last appStateNotify, so repeated install
     * notifications for the same package within 2000 ms are dropped.
     */
    private val appInstallMap = HashMap<String, Long>()

    /**
     * Clone spaces build their view only here. The primary space already did it in onViewCreated,
     * so the guard keeps showView from running twice for user 0.
     */
    override fun lazyInit() {
        if (sandboxUserId != 0) {
            showView()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sandbox_app
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments this falls back to 0, which treats the fragment as the primary space.
        sandboxUserId = arguments?.getInt(SANDBOXUSERID) ?: 0
        Log.w("alone_32", "初始化加载："+sandboxUserId)
        super.onViewCreated(view, savedInstanceState)
        // The primary space builds its view immediately; every other id waits for lazyInit.
        if (sandboxUserId == 0) {
            showView()
        }
    }

    /**
     * Sets up the grid and adapter listeners, registers with ModAloneUtils, starts the first load
     * and attaches the LiveData observers. It must run once per view, because virtualBoxVm
     * registers a new set of observers on each call.
     */
    @SuppressLint("SetTextI18n")
    private fun showView() {
        // The hint about cloning is shown only in clone spaces.
        if (sandboxUserId != 0) {
            baseBinding?.spaceHint?.visibility = View.VISIBLE
            activity?.let {
                ShowTextUtils.showImageText(
                    baseBinding?.spaceHint,
                    it,
                    "  To clone an app, first add it to the initial sandbox."
                )
            }
        }

        // The adapter starts with an empty list. Rows only appear once refreshAdapterData (or an
        // addData call) fills it.
        baseBinding?.appRecycler?.let { appRecycler ->
            appRecycler.layoutManager = GridLayoutManager(activity, 4)
            mModAdapter = MODAppAdapter(ArrayList()).apply {
                setOnItemClickListener { adapter, v, position ->
                    onItemClick(
                        adapter as MODAppAdapter,
                        position
                    )
                }
                // Long press on an app row (type 0) opens the uninstall dialog. On the add tile
                // (type 1) it opens the system file picker for any MIME type with request code
                // 10010. In delete mode, or on the banner, it does nothing. It returns true in
                // every case, so the press is always consumed.
                setOnItemLongClickListener { adapter, v, position ->
                    val data = mModAdapter?.getItem(position)
                    // The flag is read with an explicit qualifier because inside apply the
                    // receiver is the adapter, not the fragment.
                    val isDel = this@SandboxAppFragment.isDel
                    if (!isDel && data != null && data.type == 0) {
                        dialogHintShow(position)
                    } else if (!isDel && data != null && data.type == 1) {
                        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                            setType("*/*") // 设置类型，我这里是任意类型，任意后缀的可以这样写。
                            addCategory(Intent.CATEGORY_OPENABLE)
                        }
                        startActivityForResult(intent, 10010)
                    }
                    true
                }
            }

            appRecycler.adapter = mModAdapter
        }

        // Registers this fragment and its user id with ModAloneUtils before the loads below are
        // started.
        ModAloneUtils.getInstance().setSandboxHomeView(this,sandboxUserId)

        // The primary space asks ModAloneUtils for the home app list with
        // SandboxAppShowViewCallback. A clone space requests the installed apps of its own user
        // id. Neither runs while the fragment has no context.
        context?.let {
            if (sandboxUserId == 0){
                Log.w("alone_32", "初始化加载")
                ModAloneUtils.getInstance().sandboxHome(it, SandboxAppShowViewCallback)
            }else{
                ModAloneUtils.getInstance().getInstallOtherUserApps(sandboxUserId)
            }
        }

        // Requests the local app list and attaches the observers that feed the HomeView methods
        // below.
        virtualBoxVm()
    }

    /**
     * 显示删除按钮
     */
    fun showClear() {
        // Toggles delete mode and redraws every row. Leaving delete mode this way keeps prepareDel
        // as it is; cancelClear is the path that empties it.
        if (isDel) {
            isDel = false
            mModAdapter?.setDel(false)
            mModAdapter?.notifyDataSetChanged()
        } else {
            isDel = true
            mModAdapter?.setDel(true)
            mModAdapter?.notifyDataSetChanged()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 取消删除
     */
    fun cancelClear() {
        // Does nothing unless delete mode is on. Otherwise it discards the selection and redraws
        // the rows without checkboxes.
        if (isDel) {
            mModAdapter?.prepareDel?.clear()
            isDel = false
            mModAdapter?.setDel(false)
            mModAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 删除已选中的应用
     */
    fun delectAllAppData() {
        // Delete mode is switched off before the confirmation dialog appears. prepareDel still
        // holds the selection, which delectAppData reads if the user confirms.
        isDel = false
        mModAdapter?.setDel(false)
        mModAdapter?.notifyDataSetChanged()
        if (sandboxUserId == 0) {
            // Primary space only. On IO it checks whether any selected app also has a copy in
            // another user space, and the answer only changes the dialog text. Remote apps are
            // checked through ModAloneUtils.isCopyUserId, but only when the remote version is at
            // least 530002. Local apps are checked through VirtualCore.isCopyUser. Once a copy is
            // found, no further checks are made. Example: with selection [remote A, local B] and
            // version 520000, A is skipped and only B is checked.
            lifecycleScope.launch(Dispatchers.IO) {
                var hasCopyUserId = false
                // An empty or missing selection ends the flow without showing any dialog.
                if (mModAdapter?.prepareDel.isNullOrEmpty()) {
                    return@launch
                }
                val version = ModAloneUtils.getInstance().getRemoteAppVersionCode(context)
                mModAdapter?.prepareDel?.let {
                    for (data in it) {
                        if (data.isRemoteApk) {
                            if (version >= 530002){
                                if (!hasCopyUserId){
                                    hasCopyUserId = ModAloneUtils.getInstance()
                                        .isCopyUserId(data.packageName)
                                }
                            }
                        } else {
                            if (!hasCopyUserId) {
                                hasCopyUserId = VirtualCore.getInstance()
                                    .isCopyUser(data.packageName)
                            }
                        }

                    }
                }

                // Both dialogs behave the same way. Confirming calls delectAppData. Declining
                // clears prepareDel explicitly, because cancelClear does nothing once isDel is
                // already false. The dialogs are built on Main because they touch views.
                if (hasCopyUserId) {
                    withContext(Dispatchers.Main) {
                        CommonDialogs.getDialogTwoBtn(
                            context!!,
                            "Prompt",
                            "There is an application deleted that has a copy in the dual space. Do you want to delete it?",
                        ) {
                            if (it) {
                                delectAppData()
                            } else {
                                mModAdapter?.prepareDel?.clear()
                                cancelClear()
                            }
                        }.show()
                    }

                } else {
                    withContext(Dispatchers.Main) {
                        CommonDialogs.getDialogTwoBtn(
                            context!!,
                            "Prompt",
                            "Do you need to delete this?",
                        ) {
                            if (it) {
                                delectAppData()
                            } else {
                                mModAdapter?.prepareDel?.clear()
                                cancelClear()
                            }
                        }.show()
                    }
                }
            }
        } else {
            // Clone spaces hand the whole flow to DelectAllAppDataTask.
            DelectAllAppDataTask(this).run()
        }
    }

    /**
     * 移除应用
     */
    fun removeItem(data: PackageAppData) {
        // Remote apps are deleted through ModAloneUtils.delApp when checkAppInstalled reports
        // true. Otherwise they are only dropped from mModDataRemote and the grid is rebuilt. Local
        // apps go to viewModel.unInstallOne, and the local list is not changed here.
        val pkg = data.packageName
        if (data.isRemoteApk) {
            if (ModAloneUtils.getInstance().checkAppInstalled(context)) {
                ModAloneUtils.getInstance().delApp(pkg, context)
            } else {
                run {
                    mModDataRemote.removeAll { it.packageName == pkg }
                    refreshAdapterData()
                }
            }
        } else {
            viewModel.unInstallOne(data.packageName)
        }

        // This cleanup runs whichever branch was taken above. It removes the "<appId>_second_play"
        // key (app id 42 gives "42_second_play") and deletes the download records for the package.
        if (!TextUtils.isEmpty(pkg)) {
            val id = MODInstalledAppUtils.getAppId(pkg)
            if (id != null) {
                KvUtils.removeKey("${id}" + "_second_play")
            }
            delAppCacheData(pkg)

            if (TextUtils.equals("com.google.android.gms", pkg)) {
                ToastUtils.show("Uninstalled")
            }
        }
    }

    /**
     * 清除应用的本地记录
     */
    fun clearData(pkg: String) {
        // Does the same key and download-record cleanup as removeItem, but uninstalls nothing and
        // leaves the lists and adapter unchanged.
        if (!TextUtils.isEmpty(pkg)) {
            val id = MODInstalledAppUtils.getAppId(pkg)
            if (id != null) {
                KvUtils.removeKey("${id}" + "_second_play")
            }
            delAppCacheData(pkg)

            if (TextUtils.equals("com.google.android.gms", pkg)) {
                ToastUtils.show("Uninstalled")
            }
        }
    }

    /**
     * 按包名移除应用
     */
    fun delectPackageName(pkg: String) {
        // Only the first adapter row whose package matches is removed. If nothing matches, the
        // call does nothing.
        val data = mModAdapter?.data?.firstOrNull { it.packageName == pkg }
        data?.let {
            removeItem(it)
        }
    }

    /**
     * 删除应用程序
     */
    fun delectAppData() {
        // Marks every selected row delLoaing and redraws it, so tapping it now shows the "being
        // deleted" toast. It then splits the selection into remote and local package names.
        if (mModAdapter?.prepareDel == null) {
            return
        }
        var remoteDelList: ArrayList<String> = ArrayList()
        var localDelList: ArrayList<String> = ArrayList()
        mModAdapter?.prepareDel?.let {
            for (appEntity in it) {
                appEntity.delLoaing = true
                mModAdapter?.getItemPosition(appEntity)?.let {
                    mModAdapter?.notifyItemChanged(it)
                }
                if (appEntity.isRemoteApk){
                    remoteDelList.add(appEntity.packageName)
                }else{
                    localDelList.add(appEntity.packageName)
                }
            }
        }
        // The local list goes to the view model even when it is empty: a batch uninstall in the
        // primary space, or a per-user data clear in a clone space.
        if (sandboxUserId == 0){
            viewModel.unListDataInstall(localDelList)
        }else{
            viewModel.clearAppUserListData(localDelList,sandboxUserId)
        }

        // Remote packages go to ModAloneUtils when checkAppInstalled is true. Otherwise they are
        // filtered out of mModDataRemote locally and the grid is rebuilt. prepareDel is not
        // cleared here; the group counters in delAppVirtualBox and delListAppVirtualBox clear it
        // later.
        if (remoteDelList.size != 0) {
            if (ModAloneUtils.getInstance().checkAppInstalled(context)) {
                if (sandboxUserId == 0){
                    ModAloneUtils.getInstance().delAppList(remoteDelList,context)
                }else{
                    ModAloneUtils.getInstance().clearAppListData(remoteDelList,sandboxUserId)
                }
            } else {
                run {
                    mModDataRemote.removeAll(DelectAppDataFilter(remoteDelList))
                    refreshAdapterData()
                }

            }
        }
    }

    /**
     * 是否忽略更新
     */
    private fun ignoreModUpload(pkg: String): Boolean {
        // Reads the stored flag "mod_upload_<pkg>", for example "mod_upload_a.b" for package a.b.
        // When it is true, updateDialogShow skips the prompt and launches the app.
        return KvUtils.decodeBoolean("mod_upload_" + pkg)
    }

    /**
     * 刷新Adapter
     */
    private fun refreshAdapterData() {
        // Rebuilds the whole grid from the two lists, local first and then remote. It does nothing
        // while there is no context. Example: self [A, B], remote [C] and a banner give [add tile,
        // banner, sorted(A, B, C)].
        context?.let {
            var allApps = arrayListOf<PackageAppData>()
            run {
                allApps.addAll(mModDataSelf)
                allApps.addAll(mModDataRemote)
            }
            if (sandboxUserId == 0){
                Log.w("sbx","refreshAdapterData = "+sandboxUserId + " , " +mModDataSelf.size+" , "+mModDataRemote.size )
                // Primary space only. The static copies receive the unsorted combined data, not
                // the sorted list shown in the grid.
                BlackboxHomeFragment.mModDataSelf.clear()
                BlackboxHomeFragment.mModDataRemote.clear()
                BlackboxHomeFragment.mModDataSelf.addAll(mModDataSelf)
                BlackboxHomeFragment.mModDataRemote.addAll(mModDataRemote)
                MODInstalledAppUtils.mLists.clear()
                MODInstalledAppUtils.mLists.addAll(allApps)
            }

            // sortedWith returns a new list, but its elements are the same objects held in
            // mModDataSelf and mModDataRemote. So the state that getCacheUpdate writes onto them
            // persists in those lists too.
            val sortList = allApps.sortedWith(SandboxAppOpenGameTimeComparator())

            getCacheUpdate(sortList)
            var appListNew = arrayListOf<PackageAppData>()

            run {
                // The add tile always sits at index 0 and the banner, when present, at index 1.
                // Both createEmptyUser paths insert at index 1, relying on this layout.
                appListNew.add(getAddLocalAppItem())
                run {
                    if (sandboxUserId == 0){
                        mOverseasAdvBean?.apply {
                            appListNew.add(getBannerItem(this))
                        }
                    }
                }
                appListNew.addAll(sortList)
            }
            // setList replaces every adapter row, so any in-place insertions or removals made
            // since the last rebuild are replaced by this list.
            mModAdapter?.setList(appListNew)
        }
    }


    /**
     * 根据下载缓存同步更新状态
     */
    private fun getCacheUpdate(datas: List<PackageAppData>) {
        // Uses only cache entries with intention 1 and type 1. For each app it takes the first
        // entry with the same package and maps its status: LOADING becomes COMMON_TWO and also
        // copies progress, FAILURE or CANCEL becomes COMMON_THREE, SUCCESS becomes COMMON_ZERO,
        // and UPDATE becomes COMMON_ONE. Every mapped case also copies appId. Other statuses, and
        // apps with no matching entry, keep their current state. onStartAppClick later branches on
        // these values.
        val cache = AppCacheUtils.cache
        val cacheList = cache?.values?.filterNotNull()?.filter {
            it.intention == 1 && it.type == 1
        }
        cacheList?.let {
            if (it.isNotEmpty()){
                for (data in datas){
                    val down = it.firstOrNull {
                        data.packageName == it.packageName
                    }
                    down?.let {
                        if (!TextUtils.isEmpty(it.packageName)) {
                            when (it.downloadStatus) {
                                DownloadStatus.LOADING->{
                                    data.updateType = UpdateType.COMMON_TWO
                                    data.progress = it.progress
                                    data.appId = it.appId
                                }

                                DownloadStatus.FAILURE, DownloadStatus.CANCEL->{
                                    data.updateType = UpdateType.COMMON_THREE
                                    data.appId = it.appId
                                }

                                DownloadStatus.SUCCESS -> {
                                    data.updateType = UpdateType.COMMON_ZERO
                                    data.appId = it.appId
                                }

                                DownloadStatus.UPDATE -> {
                                    data.updateType = UpdateType.COMMON_ONE
                                    data.appId = it.appId
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * With isClick false it returns null unless the shortcut "bm_<processName>_<sandboxUserId>"
     * already exists, so automatic calls only refresh a shortcut that is already there. It
     * collects up to four icons from app rows (type 0) in adapter order. The calling thread blocks
     * on each network fetch, which is why every call in this file comes from an IO coroutine. It
     * returns null when detached.
     */
    fun createDesktopShortcut(isClick:Boolean): ArrayList<Bitmap?>? {
        context?.let {
            //判断是否已经存在
            if (!isClick) {
                val appName = ProcessUtils.getAppProcessName(it)
                val shortId = "bm_${appName}_${sandboxUserId}"
                if (!ShortcutUtils.isShortcutExistQ(it, shortId)) {
                    return null
                }
            }
            Log.w("sbx","createDesktopShortcut:"+sandboxUserId)
            val list = arrayListOf<Bitmap?>()
            mModAdapter?.data?.let {
                val filterList = it.filter { it.type == 0 }
                for (data in filterList){
                    // Rows with neither icon source are skipped. A null bitmap from a failed
                    // decode still counts toward the limit of four; a thrown exception adds
                    // nothing.
                    if ((data.icon != null || data.iconHttp != null) && list.size != 4){
                        // Each remote icon is fetched on its own thread, and latch.await holds the
                        // caller until that fetch finishes. Fetches therefore run one after
                        // another, and the list is only read after each worker has finished.
                        var latch = CountDownLatch(1)
                        if (data.iconHttp != null) {
                            Thread {
                                try {
                                    var url = URL(data.iconHttp)
                                    var connection = url.openConnection() as HttpURLConnection
                                    connection.doInput = true
                                    connection.connect()
                                    val iconBitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
                                    connection.disconnect()
                                    list.add(iconBitmap)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    latch.countDown()
                                }
                            }.start()
                            try {
                                latch.await()
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        } else {
                            // Local drawables are converted synchronously without a worker thread.
                            list.add(BitmapUtils.drawableToBitmap(data.icon))
                        }
                    }
                }
            }
            return list
        }
        return null
    }

    /**
     * HOME界面回调
     */
    override fun loadVirtualBoxFinsh(appInfos: List<PackageAppData>, aloneMod: Boolean) {
        if (aloneMod) {
            mModDataRemote.clear()
            mModDataRemote.addAll(appInfos)
        } else {
            mModDataSelf.clear()
            mModDataSelf.addAll(appInfos)
        }
        Log.w("sbx","loadVirtualBoxFinsh:"+aloneMod+" , "+sandboxUserId+" "+mModDataSelf.size+"  "+mModDataRemote.size)

        refreshAdapterData()
    }

    /**
     * 主线程接受事件
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sandboxUnInstallEvent(event: UnSandboxEvent) {
        // When the remote list is already empty this returns at once, so the sandbox database is
        // not cleared in that case. Otherwise it drops every remote app from the grid and deletes
        // all sandbox records on IO.
        if (mModDataRemote.size == 0) {
            return
        }
        mModDataRemote.clear()
        refreshAdapterData()
        lifecycleScope.launch(Dispatchers.IO) {
            run {
                SandboxAppDbUtils.getSandboxList().forEach {
                    SandboxAppDbUtils.deleteSandboxEntity(it)
                }
            }
        }
    }

    /**
     * 主线程接受事件
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun appStartOpenTimeEvent(appData: PackageAppData) {
        // The grid is rebuilt even when the package is empty. Only the open-time write to the
        // database is skipped in that case, and that write runs on IO.
        Log.w("sbx","appStartOpenTimeEvent:"+sandboxUserId+" -> "+ mModDataRemote.size+ "  -> "+ mModDataSelf.size)
        refreshAdapterData()
        if (TextUtils.isEmpty(appData.packageName)) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            SandboxAppDbUtils.updateOpenGameTime(appData.packageName, appData.openGameTime)
        }
    }

    /**
     * Builds a banner row: type 2, not deletable, using the image URL and title from the ad bean.
     */
    private fun getBannerItem(entity:OverseasAdvBean): PackageAppData {
        val bannerEntity = PackageAppData("")
        bannerEntity.type = 2
        bannerEntity.canDelete = false
        bannerEntity.iconHttp = entity.imageUrl
        bannerEntity.name = entity.title
        return bannerEntity
    }

    /**
     * 获取新增实体类
     */
    private fun getAddLocalAppItem(): PackageAppData {
        // Builds the add tile: type 1, not deletable, with a label that differs between the
        // primary space and clone spaces.
        val addLocalAppItem = PackageAppData("")
        addLocalAppItem.type = 1
        addLocalAppItem.canDelete = false
        addLocalAppItem.icon = context?.let {
            ContextCompat.getDrawable(
                it, R.drawable.icon_local_add_game)
        }
        if (sandboxUserId == 0){
            addLocalAppItem.name = getString(com.torvenix.chongya.basecommons.R.string.add_game)
        }else{
            addLocalAppItem.name = getString(com.torvenix.chongya.basecommons.R.string.add_game1)
        }

        return addLocalAppItem
    }

    /**
     * In delete mode only app rows react: a tap adds the row to prepareDel or removes it, then
     * redraws just that position. The add tile and banner ignore taps in delete mode.
     */
    private fun onItemClick(modAppAdapter: MODAppAdapter, position: Int) {
        val data = modAppAdapter.getItem(position)
        when (data.type) {
            0 -> {//普通item
                if (!isDel) {
                    onStartAppClick(data)
                } else {
                    if (mModAdapter?.prepareDel?.contains(data) == true) {
                        mModAdapter?.prepareDel?.remove(data)
                    } else {
                        mModAdapter?.prepareDel?.add(data)
                    }
                    mModAdapter?.notifyItemChanged(position)
                }
            }
            1 -> {//添加item
                if (!isDel) {
                    // The primary space opens the local add page; clone spaces open the screen for
                    // choosing which apps to clone.
                    if (sandboxUserId == 0){
                        gotoAddLocalAppPage()
                    }else{
                        gotoSelectActivity()
                    }
                }
            }
            2 -> {//广告
                if (!isDel) {
                    baseContext?.let {
                        JumpUtils.jumpToPage(it, mOverseasAdvBean?.jumpUrl, null)
                    }
                }
            }
        }
    }

    /**
     * 点击app
     */
    private fun onStartAppClick(data: PackageAppData) {
        // A row marked delLoaing by delectAppData cannot be launched while its removal is pending.
        if (data.delLoaing) {
            ToastUtils.show("Game is being deleted.")
            return
        }

        // COMMON_ONE (an update is available) goes through the update prompt. COMMON_TWO and
        // COMMON_THREE (loading, or failed/cancelled) go to gameClickDownApp to resume the
        // download. Any other state launches the app.
        when (data.updateType) {
            UpdateType.COMMON_ONE -> {
                updateDialogShow(data.packageName, data)
            }

            UpdateType.COMMON_THREE, UpdateType.COMMON_TWO -> {
                gameClickDownApp(data)
            }

            else -> {
                context?.apply { gotoModStartActivity(data, this) }
            }
        }
    }

    /**
     * 更新提示对话框
     */
    private fun updateDialogShow(packageName: String, data: PackageAppData) {
        // When the user has chosen to ignore updates for this package, the app starts directly
        // without a dialog.
        if (ignoreModUpload(packageName)) {
            context?.let { gotoModStartActivity(data, it) }
            return
        }
        context?.let { context ->
            val dialog = BmCommonTwoButtonDialog.createNewDialog(context, 1, false)
            dialog.setContent("New update availiable, begin update?").setTitleText("Game Update Reminder").show()
            // The click listener is attached after show(); SandboxAppUpdateDialogCallback receives
            // the package, this fragment, the row and the context.
            dialog.setOnClickListener(SandboxAppUpdateDialogCallback(packageName, this, data, context))
        }
    }

    /**
     * The false argument is fixed for every launch from this fragment, and sandboxUserId tells the
     * start screen which space to use.
     */
    fun gotoModStartActivity(data: PackageAppData, context: Context) {
        ModStartActivity.start(
            context, data.appId, data.packageName, data.isRemoteApk,
            data.noAds, false,sandboxUserId
        )
    }

    /**
     * 游戏正在下载中，点击
     */
    fun gameClickDownApp(data: PackageAppData) {
        // Looks up the cached download by appId. If there is one, its URL, download id and icon
        // are handed to ModAloneUtils.upDataApk from the doNext callback given to
        // ApkDownLoadUtils.ipIntercept. If there is none, the app launches. Nothing happens while
        // detached.
        val entity = AppCacheUtils.getAppInfoByIdMod(data.appId)
        context?.let { context ->
            entity?.let {
                ApkDownLoadUtils.ipIntercept(
                    context,
                    it.downloadStatus,
                    object : ApkDownLoadUtils.IWifiNext {
                        override fun doNext() {
                            ModAloneUtils.getInstance().upDataApk(
                                context,
                                it.downloadUrl,
                                it.downloadId,
                                it.icon
                            )
                        }
                    })
            } ?: run {
                gotoModStartActivity(data, context)
            }
        }
    }


    /**
     * 跳转选择应用程序页面
     */
    private fun gotoSelectActivity(){
        // Sends the user id and, under "packageNames", an ArrayList of the packages of the app
        // rows currently in the grid. The list is null when there is no adapter.
        val intent = Intent(activity, SandboxSelectedActivity::class.java)
        intent.putExtra(SANDBOXUSERID, sandboxUserId)
        var packageNames = mModAdapter?.data?.filter { it.type == 0 }?.mapNotNull { if (it.type==0) it.packageName else  null }
        intent.putExtra("packageNames", packageNames?.let { ArrayList(it) })
        activity?.startActivity(intent)
    }


    /**
     * 跳转到添加页面
     */
    private fun gotoAddLocalAppPage(allData: Boolean = false) {
        // Taps less than 500 ms after the last accepted one are ignored, and only accepted taps
        // move the timestamp. Example: taps at 1000, 1300 and 1600 ms open the page at 1000,
        // ignore 1300, and open again at 1600 because 600 ≥ 500. The page opens with request code
        // 100 and the "allAdd" extra.
        val currentTimeMillis = System.currentTimeMillis()
        if (addLocalLastTime != 0L && currentTimeMillis - addLocalLastTime < 500) {
            return
        }
        addLocalLastTime = currentTimeMillis
        val intent = Intent(
            activity,
            SandboxListAppActivity::class.java
        )
        intent.putExtra("allAdd", allData)
        startActivityForResult(intent, 100)
    }


    /**
     * 移除应用对话框
     */
    private fun dialogHintShow(position: Int) {
        // Returns quietly when detached or when no row exists at the position. The dialog gets an
        // empty Bundle plus the row, position and this fragment through
        // SandboxAppDialogHintAction.
        val context = context ?: return
        val data = Bundle()
        mModAdapter?.getItem(position)?.let { item ->
            CustomModUnInstallDialog(sandboxUserId,data,position,context,
                SandboxAppDialogHintAction(item, context, this, position),
                SandboxAppDialogHintCancel).show()
        }
    }

    /**
     * 卸载提示，无上下文时直接确认
     */
    fun showDelectHint(callBack: (Boolean) -> Unit) {
        // Without a context no dialog can be shown, so the callback receives true immediately and
        // the uninstall proceeds without asking.
        context?.let {
            CommonDialogs.getDialogTwoBtn(it,
                "Uninstall Tips",
                "When uninstalling this game, other cloned instances of the game in dual spaces will also be uninstalled. Do you wish to proceed?",
            ) {
                callBack(it)
            }.show()
        } ?: callBack(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun apkUnInstallEvent(event: ApkUninstallReportEvent) {
        // Neither list is changed here. A non-empty package only triggers a rebuild, which
        // re-applies the cached download state.
        Log.w("sbx", "apkUnInstallEvent:" + event.pkg)
        if (TextUtils.isEmpty(event.pkg)) {
            return
        }
        refreshAdapterData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun modUpdateEvent(mod: UpdateModEvent) {
        Log.w("sbx","modUpdateEvent:"+sandboxUserId+" -> "+ mModDataRemote.size+ "  -> "+ mModDataSelf.size)
        // Rebuilds the grid so that getCacheUpdate applies the current download cache.
        refreshAdapterData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeAppEvent(event: RemoveAppEvent?) {
        // Goes through removeItem, so this uninstalls the app as well as clearing its stored keys
        // and download records.
        event?.apply {
            pkgAppData?.let { removeItem(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun apkCacheDeleteEvent(event: ApkCacheDeleteEvent) {
        // A rebuild reapplies cache state, so rows whose download entries were deleted keep their
        // current state.
        refreshAdapterData()
    }


    /**
     * On IO it deletes every download record of type 1 for the package. Nothing happens when the
     * download manager has no records.
     */
    private fun delAppCacheData(pkg: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            var downloadInfoList = DownloadService.getDownloadManager(context).downloadInfoList
            if (!downloadInfoList.isNullOrEmpty()) {
                var pkgDownloads = downloadInfoList.filter {
                    it.packageName == pkg && it.type == 1
                }
                for (appInfo: AppDownloadInfoEntity in pkgDownloads) {
                    AppCacheUtils.deleteDownloadInfo(appInfo)
                }
            }
        }
    }


    /**
     * Installs a downloaded APK. It returns quietly if the package name or saved path is null or
     * the file is gone, and any exception is swallowed. The archive info read below is only
     * logged.
     */
    fun hasPackage(appInfo: AppDownloadInfoEntity) {
        try {
            val packageName = appInfo.packageName ?: return
            Log.w("sbx_home", "准备进行添加:" + appInfo.apkSavedPath)
            val path = appInfo.apkSavedPath ?: return
            if (!File(path).exists()) {
                return
            }
            val pm = context?.packageManager
            val info = pm?.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)
            Log.w("sbx_home", "远程包进行添加 ${info?.versionCode} , ${info?.versionName}")
            // When installHostProject returns false, the APK goes to ModAloneUtils.addApp, but
            // only if hostSo64 is true; otherwise a toast is shown and nothing is installed. When
            // it returns true, the view model installs the APK.
            if (!VirtualCore.getInstance().installHostProject(path)) {
                Log.w("sbx_home", "远程包进行添加" + packageName + "," + path)
                    if (!VirtualCore.getInstance().hostSo64()){
                        ToastUtils.show("Your phone does not support 64-bit games, installation failed.")
                        return
                    }
                    ModAloneUtils.getInstance()
                        .addApp(packageName, path, context, false)
            } else {
                Log.w("sbx_home", "主包进行添加")
                viewModel.install(
                    path, packageName
                )
                Log.w("sbx_home", "主包进行添加执行完")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Requests the app list for this space and then attaches every observer to viewLifecycleOwner,
     * so none of them outlive the view.
     */
    private fun virtualBoxVm() {
        viewModel.getInstalledApps(sandboxUserId)

        viewModel.appsLiveData.observe(viewLifecycleOwner, Observer {
            // Results tagged with another user id are ignored, so each fragment only takes the
            // list for its own space.
            if (sandboxUserId == it.sandboxUserId){

                val listData = SandboxAppDbUtils.getSandboxList()
                Log.w("sbx","appsLiveData -> "+sandboxUserId+" , "+listData.size+" , "+it.datas.size)
                // The sandbox database is read on the observer thread. Each live app with a stored
                // record is replaced by that stored entity, with isRemoteApk forced to false and
                // the live icon copied in. Example: live [A, B] and stored [B'] give [A,
                // entity(B') with B's icon].
                if (listData.isNotEmpty() && it.datas.isNotEmpty()){
                    val collect = it.datas.map { appData ->
                        listData.firstOrNull {  appData.packageName == it.packageName }?.let {
                            val entity = SandboxAppDbUtils.getEntity(it)
                            entity.isRemoteApk = false
                            entity.icon = appData.icon
                            entity
                        } ?: appData
                    }
                    loadVirtualBoxFinsh(collect, false)
                }else{
                    loadVirtualBoxFinsh(it.datas, false)
                }


                context?.let {context->
                    if (!ModAloneUtils.getInstance().checkAppInstalled(context)) {
                        loadVirtualBoxFinsh(arrayListOf(), true)
                    }
                }
            }

        })

        // Add and delete results only update the grid in the primary space.
        viewModel.addAppLiveData.observe(viewLifecycleOwner, Observer {
            if (sandboxUserId == 0) addAppVirtualBox(it, false)
        })

        viewModel.delAppLiveData.observe(viewLifecycleOwner, Observer {

            if (sandboxUserId == 0){
                delAppVirtualBox(it, false)
            }
        })
        viewModel.delListAppLiveData.observe(viewLifecycleOwner, Observer {

            if (sandboxUserId == 0){
                it?.apply {
                    delListAppVirtualBox(this, false)
                }
            }

        })
        viewModel.createEmptyUser.observe(viewLifecycleOwner, Observer {
            if (it.sandboxUserId == sandboxUserId) {
                mModAdapter?.let {
                    // Every list set by refreshAdapterData starts with the add tile, so an empty
                    // adapter means the grid has not been built yet and insertion at index 1 is
                    // skipped.
                    if (it.data != null && it.data.size==0){
                        return@Observer
                    }
                }
                // New clone rows go in right after the add tile and are also appended to
                // mModDataSelf. The parent's shortcut is then refreshed on IO, because
                // createDesktopShortcut may block on network fetches.
                mModAdapter?.addData(1,it.datas)
                mModDataSelf.addAll(it.datas)
                lifecycleScope.launch(Dispatchers.IO) {
                    val parent = parentFragment
                    if (parent is BlackboxHomeFragment){
                        Log.w("sbx","add createDesktopShortcut")
                        parent.createDesktopShortcut(false)
                    }
                }
            }
        })
        viewModel.clearAppOneData.observe(viewLifecycleOwner, Observer {

            // A single clear shows its own toast, because allClear is false.
            if (it !=null && it.userId == sandboxUserId) {
                clearAppUserData(it.packageName, false,false)
            }
        })

        viewModel.clearAppLsitData.observe(viewLifecycleOwner, Observer {

            // Only the first element's user id is checked. Each package is cleared silently, then
            // one summary toast is shown.
            if (it !=null && it.isNotEmpty() && it[0].userId == sandboxUserId) {
                Log.w("sbx","clearAppLsitData -> "+it[0].userId+" , "+it[0].packageName + " ,"+sandboxUserId)
                it.forEach {
                    clearAppUserData(it.packageName, false,true)
                }
                ToastUtils.show("The games in the space uninstall successful.")
            }
        })

    }

    /**
     * Always returns 0. It ignores null entries and entries with type 0 or appId 0, and changes
     * nothing if no row has the same appId.
     */
    override fun updateProgress(obj: Any?): Int {
        val appInfo = obj as AppDownloadInfoEntity? ?: return 0
        if (appInfo.type == 0 || appInfo.appId == 0L) {
            return 0
        }

        val data = mModAdapter?.data?.firstOrNull { it.appId == appInfo.appId }

        data?.apply {
            when (appInfo.downloadStatus) {
                DownloadStatus.WAITING, DownloadStatus.STATED, DownloadStatus.LOADING -> {
                    // A waiting entry that reports 100 is shown as 0. Note that this writes into
                    // appInfo itself, not just into the row.
                    if (appInfo.downloadStatus == DownloadStatus.WAITING && appInfo.progress == 100) {
                        appInfo.progress = 0
                    }
                    this.updateType = UpdateType.COMMON_TWO
                }

                DownloadStatus.FAILURE, DownloadStatus.CANCEL -> this.updateType = UpdateType.COMMON_THREE
                DownloadStatus.SUCCESS -> {
                    // Only the first SUCCESS for a row, when it is not yet COMMON_ZERO, triggers
                    // hasPackage, and only in the primary space. Example: two SUCCESS reports in a
                    // row install once, because the second sees COMMON_ZERO.
                    if (this.updateType != UpdateType.COMMON_ZERO) {
                        this.updateType = UpdateType.COMMON_ZERO
                        if (sandboxUserId == 0) {
                            hasPackage(appInfo)
                        }
                    }
                }

                else -> {
                    if (this.updateType != UpdateType.COMMON_ZERO) {
                        this.updateType = UpdateType.COMMON_ZERO
                    }
                }
            }

            this.progress = appInfo.progress

            // If there is no adapter the position falls back to 0. The row object is passed as the
            // change payload.
            val position = mModAdapter?.getItemPosition(this) ?: 0
            mModAdapter?.notifyItemChanged(position, this)
        }

        return 0
    }

    /**
     * Handles each install result. It counts the callback toward the batch, updates an existing
     * row or inserts a new one at the head of its list, records install and open times, notifies
     * the download cache, and rebuilds the grid.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun addAppVirtualBox(appData: PackageAppData?, aloneMod: Boolean) {
        Log.i("sbx_install", "addAppVirtualBox:" + appData?.packageName)

        addIndex++
        if (addIndex == addTotal || addTotal == 0) {
            DialogUtils.onDismiss()
            addIndex = 0
            addTotal = 0
        }
        var isUpdate = false
        // A null result and a failed install are both reported with a toast and an EventBus
        // Message whose what is -6001.
        if (appData == null) {
            ToastUtils.show("Add Failed")
            Message().apply {
                this.what = -6001
                EventBus.getDefault().post(this)
            }
        } else if (appData.installSuccess) {

            // A remote result is matched against mModDataRemote. For a local result, any copy of
            // the same package that ModAloneUtils reports as installed is first removed through
            // removeItem, and then mModDataSelf is searched.
            val existing = if (aloneMod) {

                mModDataRemote.firstOrNull { appData.packageName == it.packageName }
            } else {
                ModAloneUtils.getInstance().modInstallApkData(appData.packageName)?.let {
                    removeItem(it)
                }

                mModDataSelf.firstOrNull { appData.packageName == it.packageName }
            }

            // Reinstalling a package that is already listed updates that existing object in place
            // (progress 0, updateType 0) instead of adding a duplicate row. New packages go to the
            // head of their list.
            existing?.apply {
                isUpdate = true
                this.progress = 0
                updateType = 0
                if (isReplace) {
                    ToastUtils.show("${name} Replace completed")
                } else {
                    ToastUtils.show("${name} Update completed")
                }
            } ?: run {
                isUpdate = false
                if (aloneMod) {
                    mModDataRemote.add(0, appData)
                } else {
                    mModDataSelf.add(0, appData)
                }
            }

            (existing ?: appData).let {
                // The stamp is written on the object that stays in the list, which is the existing
                // one when present. Its install time is given the same value as its open time.
                it.openGameTime = System.currentTimeMillis()
                it.installTime = it.openGameTime
                appStateNotify(it.packageName, it, isUpdate)
            }

            refreshAdapterData()
            // When the package matches BlackboxHomeFragment.assetesInstallPackageName, the app is
            // started on Main and the start screen is opened. The marker is cleared synchronously,
            // before that coroutine runs, so the launch happens once.
            if (BlackboxHomeFragment.assetesInstallPackageName!=null && appData.packageName == BlackboxHomeFragment.assetesInstallPackageName){
                lifecycleScope.launch(Dispatchers.Main){
                    context?.let { context->
                        //默认添加时，直接启动游戏
                        ModAloneUtils.getInstance().start64ShaheDefaultActivity(context,"",appData.packageName,false,true,true,true)
                        gotoModStartActivity(appData,context)
                    }
                }
                BlackboxHomeFragment.assetesInstallPackageName = null
            }
            lifecycleScope.launch(Dispatchers.IO) {
                val parent = parentFragment
                if (parent is BlackboxHomeFragment){
                    Log.w("sbx","add createDesktopShortcut")
                    parent.createDesktopShortcut(false)
                }
            }
        } else {
            Log.i("sbx_install", "Add Failed")
            Message().apply {
                this.what = -6001
                EventBus.getDefault().post(this)
            }
            ToastUtils.show("Add Failed")
        }
        Log.i(
            UpdateType.TAG,
            "addAppVirtualBox addIndex=$addIndex, addTotal=$addTotal"
        )
    }

    companion object {
        /**
         * The key under which the user id travels, both in fragment arguments and in the extras
         * sent to SandboxSelectedActivity.
         */
        val SANDBOXUSERID = "sandboxUserId"

        /**
         * Target count for the current add batch, used against addIndex. Because it lives in the
         * companion, every instance of this fragment shares it.
         */
        var addTotal: Int = 0

        fun newInstance(build: Bundle): SandboxAppFragment {
            return SandboxAppFragment().apply {
                arguments = build
            }
        }
    }

    /**
     * Skips a package that was already notified within the last 2000 ms. Otherwise it posts a
     * Message with what -6000 carrying the package, and adds arg1 set to the appId when a matching
     * download entry exists. It also saves the app record on IO, whether or not such an entry was
     * found.
     */
    private fun appStateNotify(pkg: String, appData: PackageAppData,isUpdate:Boolean) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastTime = appInstallMap[pkg]
        if (lastTime != null && currentTimeMillis - lastTime < 2000) {
            return
        }
        appInstallMap[pkg] = currentTimeMillis
        Log.i("sbx_install", "appStateNotify")
        var cache = AppCacheUtils.cache

        // Entries are sorted by descending downloadStatus, so among matches for the package the
        // one with the highest status value is used. Only type 1 entries with status SUCCESS or 6
        // qualify.
        var cacheList = cache?.values?.filterNotNull()?.sortedByDescending { it.downloadStatus }
        val appInfo = cacheList?.firstOrNull {
            it.packageName == pkg && it.type == 1 && (it.downloadStatus == DownloadStatus.SUCCESS||it.downloadStatus ==6)
        }

        Message().apply {
            this.what = -6000
            this.obj = pkg
            appInfo?.let {
                Log.i(
                    "sbx_install", "appStateNotify：" + it.appName
                            + " , " + it.type
                            + " , " + it.intention
                            + " , " + it.appId
                            + " , " + it.versionCode
                            + " ," + it.updateVersionCode
                )
                this.arg1 = it.appId.toInt()
            }
            EventBus.getDefault().post(this)
        }
        lifecycleScope.launch(Dispatchers.IO) {
            SandboxAppDbUtils.saveAppEntity(pkg, appData, appInfo)
        }
        appInfo?.apply {
            Message().apply {
                this.obj = appInfo.icon
                this.what = -1009
                EventBus.getDefault().post(this)
            }
            // Once installed, the saved APK file is deleted. The entry's status is set to 6, so
            // later lookups in this method still match it, and the updated entry is pushed to the
            // cache and announced through a sticky AppInstallEvent.
            val path = this.apkSavedPath.orEmpty()
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
            this.downloadStatus = 6
            this.installCompleteTime = "${System.currentTimeMillis()}"
            AppCacheUtils.pushAppInfo(this)
            AppCacheUtils.updateAppStatus(this)
            Log.w("sbx_install","添加成功-同步数据库")
            EventBus.getDefault().postSticky(AppInstallEvent(this))
        }
    }

    /**
     * Removes every entry for the package from the chosen list. The last match is then removed
     * from MODInstalledAppUtils.mLists and from the adapter in place, without a full rebuild. The
     * BlackboxHomeFragment copies are not touched here. When allClear is true the per-app toast is
     * left to the caller.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun clearAppUserData(packageName: String,aloneMod: Boolean,allClear:Boolean)
    {
        var appName = ""
        var appEntity: PackageAppData? = null
        (if (aloneMod) mModDataRemote.iterator() else mModDataSelf.iterator()).apply {
            while (this.hasNext()) {
                val next = this.next()
                if (next.packageName == packageName) {
                    appName = next.name
                    this.remove()
                    appEntity = next
                }
            }
        }
        appEntity?.apply {
            Log.w("sbx","clearAppUserData: "+this.name + " -> "+(mModAdapter?.data?.size)+" -> "+mModAdapter?.data?.indexOf(this))
            MODInstalledAppUtils.mLists.remove(this)
            mModAdapter?.remove(this)
            if (!allClear){
                ToastUtils.show("${appName} Game in the space uninstall successful.")
            }
        }
    }

    /**
     * Clears each package silently, then shows one summary toast for the whole list.
     */
    override fun clearAppUserListData(packageNames: List<String>, aloneMod: Boolean) {
        packageNames.forEach {
            clearAppUserData(it,aloneMod,true)
        }
        ToastUtils.show("The games in the space uninstall successful.")
    }

    /**
     * Removes the package from the chosen list and from the matching BlackboxHomeFragment copy,
     * then updates the grid. The database record is always deleted on IO at the end.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun delAppVirtualBox(packageName: String,aloneMod: Boolean)
    {
        var appName = ""
        var data:PackageAppData? = null
        if (aloneMod){
            mModDataRemote.iterator().apply {
                while (this.hasNext()) {
                    val next = this.next()
                    if (next.packageName == packageName) {
                        appName = next.name
                        this.remove()
                        BlackboxHomeFragment.mModDataRemote.remove(next)
                        data = next
                    }
                }
            }
        }else{
            mModDataSelf.iterator().apply {
                while (this.hasNext()) {
                    val next = this.next()
                    if (next.packageName == packageName) {
                        appName = next.name
                        this.remove()
                        BlackboxHomeFragment.mModDataSelf.remove(next)
                        data = next
                    }
                }
            }
        }
        // With no group selection this is a single uninstall: the row is removed in place, or the
        // grid is rebuilt if no row matched, and a toast is shown.
        if (mModAdapter?.prepareDel.isNullOrEmpty()) {
            data?.apply {
                MODInstalledAppUtils.mLists.remove(this)
                mModAdapter?.remove(this)
            }?:refreshAdapterData()
            ToastUtils.show("${appName} Game Uninstalled")
        }else{
            // In a group uninstall each callback counts one package. When the count equals the
            // selection size, the selection is cleared, the grid is rebuilt once and the counter
            // resets. Example: with 3 selected, the rebuild happens on the third callback.
            groupDelCount++
            if (mModAdapter?.prepareDel?.size == groupDelCount){
                mModAdapter?.prepareDel?.clear()
                refreshAdapterData()
                groupDelCount = 0
                ToastUtils.show("Group uninstallation successful")
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            SandboxAppDbUtils.deleteAppEntity(packageName)
        }
    }

    /**
     * Removes a whole batch and advances the shared counter by its size. Completion needs only
     * count ≥ selection size, and a null selection counts as 0. Example: with 5 selected, a batch
     * of 3 waits, and a following batch of 2 completes the group.
     */
    override fun delListAppVirtualBox(packageNames: List<String>, aloneMod: Boolean) {
        if (aloneMod){
            mModDataRemote.removeAll(DelListPackageFilterFirst(packageNames))
        }else{
            mModDataSelf.removeAll(DelListPackageFilterSecond(packageNames))
        }
        groupDelCount+=packageNames.size
        if (groupDelCount >= (mModAdapter?.prepareDel?.size ?: 0)){
            mModAdapter?.prepareDel?.clear()
            refreshAdapterData()
            groupDelCount = 0
            ToastUtils.show("Group uninstallation successful")
        }
        lifecycleScope.launch(Dispatchers.IO) {
            SandboxAppDbUtils.deleteListAppEntity(packageNames,sandboxUserId)
        }
    }

    /**
     * Shared by delAppVirtualBox and delListAppVirtualBox, so single and batch callbacks for one
     * group add to the same count. It is reset to 0 when a group completes.
     */
    private var groupDelCount = 0

    /**
     * The new clone row is inserted right after the add tile and appended to the list chosen by
     * aloneMod, without a full rebuild. addDesktopShortcutClone then runs on IO.
     */
    override fun createEmptyUser(packageAppData: PackageAppData, aloneMod: Boolean) {
        Log.w("sbx","createEmptyUser: "+packageAppData.name)
        mModAdapter?.addData(1,packageAppData)
        if (aloneMod){
            mModDataRemote.add(packageAppData)
        }else{
            mModDataSelf.add(packageAppData)
        }
        lifecycleScope.launch(Dispatchers.IO) {
            addDesktopShortcutClone()
        }
    }

}
