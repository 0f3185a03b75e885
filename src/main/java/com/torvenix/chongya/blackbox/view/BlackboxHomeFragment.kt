/*
 * Shows the sandbox home grid of cloned apps and keeps it in step with installs and removals. Two
 * shared lists feed the grid: apps reported by AppsViewModel and "remote" apps handled through
 * Mod64Utils. refreshAdapterData merges the two lists, drops duplicate packages, sorts by recorded
 * install time, folds overflow into one expand tile and appends an add tile. Changes arrive
 * through LiveData observers, EventBus events and HomeView callbacks; after each add or delete,
 * the remote list is written to a local JSON file with its icons encoded as strings. lazyInit must
 * run first: it registers the receivers and the EventBus subscriber that onDestroy later
 * unregisters.
 */
package com.torvenix.chongya.blackbox.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvenix.chongya.basecommons.base.fragment.LazyVmFragment
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion
import com.torvenix.chongya.basecommons.utils.ProcessUtils
import com.torvenix.chongya.basecommons.utils.ShortcutUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.view.fragment.UpdateInfoDialogFragment
import com.torvenix.chongya.basecommons.view.fragment.UpdateSandboxDialogFragment
import com.torvenix.chongya.basecommons.weight.guild.model.HighLight
import com.torvenix.chongya.blackbox.adapter.MODAppAdapter
import com.torvenix.chongya.blackbox.dialog.PermissionApplyDialog
import com.torvenix.chongya.blackbox.dialog.ShareBottomSheetDialog
import com.torvenix.chongya.blackbox.vm.AppsViewModel
import com.torvenix.chongya.blackbox.vm.CheckUpdateViewModel
import com.torvenix.chongya.blackbox.vm.ListViewModel
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.bean.ModInstallEntity
import com.torvenix.chongya.sandbox.bean.ModMorePopBean
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.torvenix.chongya.sandbox.bean.StartedAppInfo
import com.torvenix.chongya.sandbox.bean.event.ModInstallObbEvent
import com.torvenix.chongya.sandbox.broadcast.ModInstallBroadcastReceiver
import com.torvenix.chongya.sandbox.broadcast.StartStatusBroadCast
import com.torvenix.chongya.sandbox.databinding.SandboxHomeFragmentBinding
import com.torvenix.chongya.sandbox.presenter.HomeView
import com.torvenix.chongya.sandbox.ui.activity.BaseAdvActivity
import com.torvenix.chongya.sandbox.ui.activity.NativeWebViewActivity
import com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity
import com.torvenix.chongya.sandbox.utils.DocumentUtils
import com.torvenix.chongya.sandbox.utils.Mod64Utils
import com.torvenix.chongya.sandbox.utils.ModTimerTask
import com.torvenix.chongya.sandbox.utils.PermissionsUtils
import com.torvenix.chongya.sandbox.utils.PopWindowShowUtils
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import app.kit.base.graphics.DrawableCodec
import app.kit.base.device.info.ActivityUtils
import app.device.info.AppInfo2
import app.device.info.DisplayUtils
import app.kit.base.device.info.FileUtils
import app.kit.base.device.info.GuideUtils
import app.kit.base.device.info.ImageLoader
import app.kit.base.device.info.LoadingUtils
import app.device.info.PreferenceStore
import app.kit.base.device.info.ToastUtils
import app.kit.base.device.event.TouchDownEvent
import app.kit.base.device.widget.dialog.DialogUtils
import app.kit.base.device.widget.dialog.TwoBtnDialog
import app.kit.base.device.guide.newbie.NewbieGuide
import app.kit.base.device.guide.newbie.page.GuidePage
import app.kit.base.helper.BaseConstants.TAG
import app.kit.base.helper.text.HtmlUtils
import app.kit.base.internal.utils.GsonUtils
import app.kit.base.internal.utils.StatusBarUtils
import app.virtual.box.bean.LocalAppInfo
import app.core.holder.PackageAppDataHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream

class BlackboxHomeFragment : LazyVmFragment<SandboxHomeFragmentBinding>(), HomeView {

    private var mIsAppUpdate: Boolean = false
    private var mIsSandboxUpdate: Boolean = false
    private var mCheckUpdateVm: CheckUpdateViewModel? = null
    private var tipFlag: Boolean = false
    private var appTipFlag: Boolean = false

    /**
     * Refreshes the pinned desktop shortcut of each clone space hosted here with its apps' icons
     * (a space gives them only while its shortcut is pinned, or always when [isClick]).
     */
    fun createDesktopShortcut(isClick: Boolean) {
        val ctx = context ?: return
        // Each child SandboxAppFragment supplies its own icon list, and its pinned shortcut id is
        // built from the process name and its user id. For example, a process "p" and user id 3
        // give "bm_p_3".
        childFragmentManager.fragments.filterIsInstance<SandboxAppFragment>().forEach { space ->
            val icons = space.createDesktopShortcut(isClick) ?: return@forEach
            ShortcutUtils.updateShortcutIcon(ctx, "bm_${ProcessUtils.getAppProcessName(ctx)}_${space.sandboxUserId}", icons)
        }
    }

    /**
     * The two app lists live in the companion, so they outlast this fragment instance and are
     * shared with any other instance. Each reload or callback must clear or edit them rather than
     * replace them.
     */
    companion object {
        /**
         * collapseAppItem keeps positions 0 to 14 and folds anything beyond them into an expand
         * tile. When folding happens, the tile at position 14 is folded too, so the grid shows 14
         * apps, then the expand tile, then the add tile.
         */
        const val MAX_COUNT_SHOW_SANDBOX_APP = 14

        var unRemoteInstall = false

        val mModDataSelf: ArrayList<PackageAppData> = ArrayList()
        val mModDataRemote: ArrayList<PackageAppData> = ArrayList()
        const val MESSAGE_UPDATE_APP = 1001
        const val MESSAGE_UPDATE_SANDBOX = 1002
        const val MESSAGE_DOWNLOAD_STATUS = 1003

        const val MAX_COUNT_SHOW_LOCAL_APP = 4 * 2 - 1

        /**
         * These indexes must match the order of the entries built in getMenuList: the privacy
         * entry comes first and the agreement entry second.
         */
        const val menuPositionPrivacyPolicy = 0
        const val menuPositionUserAgreement = 1

        /**
         * Sorts in place, newest install first, using a bubble sort over the package-to-millis map
         * that saveInstallTime stores. A package missing from the map counts as 0, so it sinks to
         * the end. Swaps happen only on a strict "less than", so equal times keep their order. For
         * example, A=5, B=9 and C (missing) end as B, A, C. With no saved map, or an empty list,
         * the order is left unchanged.
         */
        fun installTimeSort(appModels: MutableList<PackageAppData>?) {
            if (appModels != null && appModels.size > 0) {
                val json = PreferenceStore.getString("flag_sp_mod_app_install_time")
                if (!TextUtils.isEmpty(json)) {
                    val type = object : TypeToken<Map<String, Long>>() {}.type
                    val map = Gson().fromJson<Map<String, Long>>(json, type)
                    for (i in 0 until appModels.size - 1) {
                        for (j in 0 until appModels.size - 1 - i) {
                            val time1 = map[appModels[j].packageName] ?: 0L
                            val time2 = map[appModels[j + 1].packageName] ?: 0L
                            if (time1 < time2) {
                                val tmp = appModels[j]
                                appModels[j] = appModels[j + 1]
                                appModels[j + 1] = tmp
                            }
                        }
                    }
                }
            }
        }

        /** An app installed from the assets; the space grid starts it once it is added. */
        var assetesInstallPackageName: String? = null

        var mUpdateRemoteSandboxVersion: UpdateSandboxVersion.VersionInfo? = null
        var SANDBOX_REMOTE_WEAK_UPDATE = false
        var SANDBOX_REMOTE_FORCE_UPDATE = false
    }

    override fun getLayoutId(): Int {
        return R.layout.sandbox_home_fragment
    }

    var data: List<ModMorePopBean>? = null
    private var modInstallReceiver: ModInstallBroadcastReceiver? = null
    private var mSandboxHomeVM: AppsViewModel? = null
    private var mLocalInstallVm: ListViewModel? = null

    /**
     * The three view models are scoped to this fragment. They are read through nullable fields
     * because lazyInit may run well after this method.
     */
    override fun initViewModel() {
        mSandboxHomeVM = getFragmentViewModel(AppsViewModel::class.java)
        mLocalInstallVm = getFragmentViewModel(ListViewModel::class.java)
        mCheckUpdateVm = getFragmentViewModel(CheckUpdateViewModel::class.java)

    }

    /**
     * The menu data must be built before initView, and the status bar is sized only once the
     * fragment has a context.
     */
    override fun lazyInit() {
        data = mutableListOf(ModMorePopBean(0, getString(R.string.game_remove), false))
        initView()
        context?.let(::setStatusBar)
    }

    private fun initView() {
        // Hands this fragment to Mod64Utils as its HomeView, so that utility can report added and
        // deleted remote apps back here.
        Mod64Utils.instance.sandboxHomeView = this

        modInstallReceiver = ModInstallBroadcastReceiver()
        // The receiver is registered on the host activity, so onDestroy unregisters it there as
        // well.
        activity?.registerReceiver(modInstallReceiver, IntentFilter("obbOrApk.install.game"))

        //读取本地持久化的远程游戏
        val advJson = FileUtils.get64AppInfo(context)
        Log.w("dev", "advJson--$advJson")
        // The list is cleared right away, but it is refilled later on the main thread after the
        // icons are decoded. If a reload lands in between, duplicates can appear;
        // refreshAdapterData drops them by package name.
        mModDataRemote.clear()
        if (!TextUtils.isEmpty(advJson)) {
            val allInstall = GsonUtils.fromJson<ModInstallEntity>(advJson, ModInstallEntity::class.java)

            if (allInstall != null && allInstall.allModInstallApp != null) {
                // Icons are stored as strings by saveBase64ToLocal, and they are turned back into
                // drawables off the main thread before the list is shown.
                GlobalScope.launch(Dispatchers.IO) {
                    for (index in allInstall.allModInstallApp.indices) {
                        val packageAppData = allInstall.allModInstallApp[index]
                        if (!TextUtils.isEmpty(packageAppData.strDrawable)) {
                            packageAppData.icon = DrawableCodec.StringToDrawable(packageAppData.strDrawable)
                        }
                    }
                    // The list is shared with the main thread, so it is filled and shown there.
                    withContext(Dispatchers.Main) {
                        mModDataRemote.addAll(allInstall.allModInstallApp)
                        refreshAdapterData()
                    }
                }
            }
        }

        // A zero highlight color hides the tap highlight on the hint's links. The movement method
        // on the next line is what makes those links respond to taps.
        baseBinding?.addLocalHint?.highlightColor = 0

        baseBinding?.addLocalHint?.movementMethod = LinkMovementMethod.getInstance()
        initHeaderView()
        initRefreshLayout()
        initLaunchpad()
        initData()
        showPermission()
        baseBinding?.tvPermission?.text = HtmlUtils.fromHtml(getString(R.string.snackbar_message))
        val isInstallGms = VirtualCore.instance.isInstallGms()
        Log.w("dev", "google-服务：$isInstallGms")
        // The view model is asked to install Gms only when it is not installed and the
        // "googleService" preference is not set.
        if (!isInstallGms && !PreferenceStore.getBoolean("googleService")) {
            mSandboxHomeVM?.installGms(0)
        }


    }

    private fun isCover(context: Context, view: View): Boolean {
        val offset = DisplayUtils.dip2px(context, 60.0f)
        val rect = Rect()
        return !view.getGlobalVisibleRect(rect) || rect.height() + offset < view.measuredHeight
    }

    @SuppressLint("ResourceAsColor")
    fun initHeaderView() {
        // EventBus refuses a second registration of the same subscriber. This method must
        // therefore run once between creation and onDestroy, where the matching unregister
        // happens.
        EventBus.getDefault().register(this)
        baseBinding?.mbActionbar?.apply {
            setModMoreListener {
                position = -1
                if (context == null) {
                    return@setModMoreListener
                }
                // The popup reports the chosen index. Index 0 opens the privacy page, index 1
                // opens the user agreement page, and null or any other index does nothing. Both
                // pages open in NativeWebViewActivity with a url and a title extra.
                PopWindowShowUtils.showpopup(
                    modMoreView,
                    context,
                    getMenuList()
                ) { pos: Int? ->
                    if (pos == null || pos != menuPositionPrivacyPolicy) {
                        if (pos != null && pos == menuPositionUserAgreement) {
                            startActivity(
                                Intent(
                                    activity,
                                    NativeWebViewActivity::class.java
                                )
                                    .putExtra(
                                        "url",
                                        AppInfo2.getUserAgreement(context)
                                    )
                                    .putExtra(
                                        "title",
                                        getString(R.string.user_agreement)
                                    )
                            )
                        }
                    } else {
                        startActivity(
                            Intent(activity, NativeWebViewActivity::class.java)
                                .putExtra(
                                    "url",
                                    AppInfo2.getPrivacyAgreement(context)
                                )
                                .putExtra("title", getString(R.string.abouthint))
                        )
                    }
                }
            }

            // Delete mode is a single flag on the adapter. A full rebind is needed so every tile
            // redraws its delete icon.
            setModDeleteListener {
                mModAdapter?.isDel = true
                mModAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initRefreshLayout() {
        // Pull-to-refresh only asks for the installed apps. The result comes back through
        // appsLiveData to loadVirtualBoxFinsh, which ends the refresh animation.
        baseBinding?.modRefreshLayout?.setOnRefreshListener {
            mSandboxHomeVM?.getInstalledApps()
        }
    }

    /**
     * Records whether delete mode was already on when a touch went down. This lets the matching up
     * event, and not the long press that turned delete mode on, close it.
     */
    var isAdapterDeleteStatus: Boolean = false

    var mModAdapter: MODAppAdapter? = null

    @SuppressLint("ClickableViewAccessibility")
    private fun initLaunchpad() {
        baseBinding?.virtualRecyclerView?.apply {
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(activity, 4)
            // Posts TouchDownEvent on each press but returns false, so the grid still scrolls and
            // gets item clicks.
            setOnTouchListener { _: View?, event: MotionEvent? ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(TouchDownEvent())
                }
                false
            }
            // The adapter starts empty. It is filled only by refreshAdapterData or by the
            // randomAppList observer.
            mModAdapter = MODAppAdapter(ArrayList()).apply {
                setOnItemClickListener { baseAdapter, view, position ->
                    onItemClick(baseAdapter as MODAppAdapter, view, position)
                }
                // Returning true consumes the long press, so no item click follows the switch into
                // delete mode.
                setOnItemLongClickListener { baseAdapter, view, position ->
                    mModAdapter?.apply {
                        isDel = true
                        notifyDataSetChanged()
                    }
                    true
                }
                // Child clicks are delivered only for ids registered here; without this, the
                // delete icon's listener below would never fire.
                addChildClickViewIds(R.id.item_app_del)
                setOnItemChildClickListener { adapter, view, position ->
                    if (view.id == R.id.item_app_del) {
                        uninstallApk(mModAdapter?.getItem(position))
                    }
                }
            }
            adapter = mModAdapter
        }
    }

    override fun loadLocalAppFinish(appInfos: List<LocalAppInfo>) {
        // Asks for seven random picks from the local apps; the result arrives in the randomAppList
        // observer set up in virtualBoxVm.
        mLocalInstallVm?.getInstallRandomAppList(appInfos, 7)
    }

    override fun loadVirtualBoxFinsh(appInfos: List<PackageAppData>, aloneMod: Boolean) {
        // The list is replaced as a whole, not merged: a true aloneMod replaces the remote list,
        // and a false one replaces the self list.
        if (aloneMod) {
            mModDataRemote.clear()
            mModDataRemote.addAll(appInfos)
        } else {
            mModDataSelf.clear()
            mModDataSelf.addAll(appInfos)
        }

        baseBinding?.modRefreshLayout?.finishRefresh()
        refreshAdapterData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Request code 102 matches the folder picker opened from the permission prompt in
        // initData. Taking the persistable grant keeps read and write access to the chosen folder
        // after restarts, so the prompt can be hidden.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) // import system /Android/obb apply persistence
        {
            val contentResolver = activity?.applicationContext?.contentResolver
            val uri = data!!.data
            contentResolver?.takePersistableUriPermission(
                uri!!,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            baseBinding?.tvPermission?.visibility = View.GONE
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun initData() {
        // Clears the start statuses held in ModTimerTask before its broadcast receiver is
        // registered again. onDestroy unregisters that receiver.
        ModTimerTask.StatusMap.clear()
        val filter = IntentFilter("mod.game.start.status")
        startBroadCast = StartStatusBroadCast()
        activity?.registerReceiver(startBroadCast, filter)
        // Runs synchronously on the calling thread, so the plugin copy finishes before the
        // observers are attached.
        copyPluginManager()
        // Must run after initLaunchpad and initRefreshLayout, because its observers write to the
        // adapter and its autoRefresh starts the refresh listener.
        virtualBoxVm()
        baseBinding?.tvPermission?.clickNoRepeat {
            context?.let {
                // The prompt is acted on only from Android Q up. Confirming the dialog opens the
                // system folder picker at the obb folder, and the result returns to
                // onActivityResult under code 102.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PermissionApplyDialog.createNewDialog(it, true) {
                        val uri =
                            Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fobb/document/primary%3AAndroid%2Fobb")
                        DocumentUtils.openDocumentTree(it as Activity, uri, 102)
                    }.show()
                }
            }
        }
    }

    private fun showPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkImportAndroidQ()
        }
    }

    @RequiresApi(29)
    fun checkImportAndroidQ() {
        context?.let {
            val documentFile = DocumentFile.fromTreeUri(
                it,
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fobb")
            )
            // The first callback passed to checkDocumentUriPermission shows the prompt and the
            // second hides it. This call is the only thing that decides whether the prompt is
            // visible at startup.
            PermissionsUtils.checkDocumentUriPermission(it, documentFile, {
                baseBinding?.tvPermission?.visibility = View.VISIBLE
            }, {
                baseBinding?.tvPermission?.visibility = View.GONE
            })
        }
    }

    /**
     * Builds a full-width bar as tall as the status bar. The context must be an Activity, or the
     * cast throws.
     */
    private fun getLayoutParams(context: Context): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            StatusBarUtils.getStateBarHeight(context as Activity)
        )
    }

    private fun gotoAddLocalAppPage() {
        // Taps less than 500 ms after the last opening are ignored. For example, taps at t and
        // t+300 open the page once, while a tap at t+600 opens it again. The first tap always
        // passes because the stored time starts at 0.
        val now = System.currentTimeMillis()
        if(addLocalLastTime != 0L){
            if(now - addLocalLastTime < 500){
                return
            }
        }
        addLocalLastTime = now
        val intent = Intent(activity, SandboxListAppActivity::class.java)
        startActivityForResult(intent, 100)
    }

    override fun addAppVirtualBox(appData: PackageAppData?, aloneMod: Boolean) {
        // addIndex counts every callback, failures included, so the loading dialog still closes
        // when some installs fail.
        addIndex++
        if (appData == null) {
            ToastUtils.show("Add Failed")
        } else {
            // A new app goes to the front of its list, but its place in the grid is then set by
            // the install-time sort in refreshAdapterData.
            if (aloneMod) {
                mModDataRemote.add(0, appData)
            } else {
                mModDataSelf.add(0, appData)
            }
            refreshAdapterData()
        }
        Log.i(TAG, "addAppVirtualBox addIndex=${addIndex}, addTotal=${addTotal}")

        // addTotal is set by eventAddApplist for a batch. A single install started from a grid
        // tile leaves addTotal at 0, so the dialog closes on the first callback. For example, a
        // batch of 3 closes the dialog and resets both counters on the third callback.
        if(addIndex == addTotal || addTotal == 0){
            LoadingUtils.onDismiss()
            addIndex = 0
            addTotal = 0
        }

        //持久化远程游戏到本地
        val remote = ArrayList(mModDataRemote)
        GlobalScope.launch(Dispatchers.IO) {
            saveBase64ToLocal(remote)
        }

    }

    override fun delAppVirtualBox(packageName: String, aloneMod: Boolean) {
        // Every entry with the package name is removed, duplicates included. A name not found
        // leaves the list as it was.
        if (aloneMod) {
            val iteratorRemote = mModDataRemote.iterator()
            while (iteratorRemote.hasNext()) {
                if (iteratorRemote.next().packageName == packageName) {
                    iteratorRemote.remove()
                }
            }
        } else {
            val iteratorSelf = mModDataSelf.iterator()
            while (iteratorSelf.hasNext()) {
                if (iteratorSelf.next().packageName == packageName) {
                    iteratorSelf.remove()
                }
            }
        }
        refreshAdapterData()

        // The remote file is rewritten even after a self-list delete. Icons are not re-encoded
        // here; each entry keeps the string it already carries.
        val remote = ArrayList(mModDataRemote)
        GlobalScope.launch(Dispatchers.IO) {
            removeLocalData(remote)
        }
    }

    private fun removeLocalData(remoteApps: ArrayList<PackageAppData>) {
        saveBase64ToLocal(remoteApps, false)
    }

    /**
     * Writes the whole remote list as one ModInstallEntity, which initView reads back at start.
     * When saveDrawable is true, each icon is encoded into strDrawable first. If the fragment has
     * no activity, nothing is written, and any exception is only printed.
     */
    private fun saveBase64ToLocal(remoteApps: ArrayList<PackageAppData>, saveDrawable: Boolean = true) {
        try {
            val entity = ModInstallEntity()
            if (saveDrawable) {
                for (i in 0 until remoteApps.size) {
                    val appData = remoteApps[i]
                    if (appData.icon != null) {
                        appData.strDrawable = DrawableCodec.drawableToString(appData.icon)
                    }
                }
            }
            entity.allModInstallApp = remoteApps
            activity?.let {
                FileUtils.save64AppInfo(it, GsonUtils.toJson(entity))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the current time for the package in the same preference map that installTimeSort
     * reads. Adding the same package again overwrites its time, so the app moves to the front of
     * the grid.
     */
    private fun saveInstallTime(packageName: String) {
        val json = PreferenceStore.getString("flag_sp_mod_app_install_time")
        val type = object : TypeToken<Map<String, Long>>() {}.type
        val map: MutableMap<String, Long> = if (TextUtils.isEmpty(json)) {
            HashMap()
        } else {
            Gson().fromJson(json, type)
        }
        map[packageName] = System.currentTimeMillis()
        PreferenceStore.putString("flag_sp_mod_app_install_time", Gson().toJson(map, type))
    }

    /**
     * Type 3 marks the add tile for onItemClick, collapseAppItem and showGuideView. It has an
     * empty package name and cannot be deleted.
     */
    private fun getAddLocalAppItem(): PackageAppData {
        val addAppItem = PackageAppData("")
        addAppItem.appDataType = 3
        addAppItem.canDelete = false
        addAppItem.icon = context?.let { ContextCompat.getDrawable(it, R.drawable.icon_local_add_game) }
        addAppItem.name = getString(R.string.add_game)
        return addAppItem
    }

    /**
     * Rebuilds the grid from both shared lists. Within each list, only the first entry for a
     * package is kept. The two lists use separate sets, so a package present in both still appears
     * twice. For example, self [A, B, A] and remote [C, A] give [A, B, C, A] before sorting.
     */
    private fun refreshAdapterData() {
        val newMods: MutableList<PackageAppData> = ArrayList()

        //自插件、安卓原生App
        val hostPackageNames: MutableSet<String> = HashSet()
        val hostMods: MutableList<PackageAppData> = ArrayList()
        for (mod in mModDataSelf) {
            if (hostPackageNames.add(mod.packageName)) {
                hostMods.add(mod)
            }
        }
        newMods.addAll(hostMods)

        //添加远程App
        val remotePackageNames: MutableSet<String> = HashSet()
        val remoteMods: MutableList<PackageAppData> = ArrayList()
        for (mod in mModDataRemote) {
            if (remotePackageNames.add(mod.packageName)) {
                remoteMods.add(mod)
            }
        }
        newMods.addAll(remoteMods)

        //按安装时间排序
        installTimeSort(newMods)

        collapseAppItem(newMods)
        //添加End添加App项
        newMods.add(newMods.size, getAddLocalAppItem())

        mModAdapter?.setList(newMods)
        // The guide is scheduled 1.5 s later, only when ActivityUtils.checkContext(activity)
        // returns false and the guide's label has not yet been shown.
        if(!ActivityUtils.checkContext(activity)){
            if (!GuideUtils.isShowGuide(activity, GuideUtils.PREFERENCE_NOVICE_GUIDE_MEMORY_EDIT_PAGE)) {
                baseBinding?.virtualRecyclerView?.postDelayed({
                    showGuideView()
                }, 1500)
            }
        }
        // Closes the progress dialog opened by eventAddApplist for mod apps, once their tiles are
        // in the grid.
        dismissProgressDialog()
    }

    /**
     * Runs before the add tile is appended. The index from withIndex counts the items yielded so
     * far, so removals do not shift it. For example, 20 apps: positions 15 to 19 are removed, then
     * the tile at position 14 is removed and its icon put first, giving an expand tile labelled
     * with a count of 6.
     */
    private fun collapseAppItem(newMods: MutableList<PackageAppData>) {
        val expandApps: MutableList<Drawable> = ArrayList()
        val iterator: MutableIterator<PackageAppData> = newMods.iterator()
        for ((index, data) in iterator.withIndex()) {
            if (index <= MAX_COUNT_SHOW_SANDBOX_APP || data.appDataType == 3) {
                // 大于某些index的，全部折叠
                continue
            }
            data.icon?.let { expandApps.add(it) }
            iterator.remove()
        }
        if (expandApps.isNotEmpty()) {
            val lastIcon: Drawable = newMods.removeLast().icon
            expandApps.add(0, lastIcon)
            val expandItem = PackageAppData("")
            expandItem.appDataType = 4
            expandItem.canDelete = false
            expandItem.collapseIcons = expandApps
            expandItem.name =
                context?.getString(R.string.expand_all) + "(" + expandApps.size + ")"
            newMods.add(expandItem)
        }
    }

    /**
     * Highlights the root view of each type 3 tile. The label is the same one the callers check
     * with GuideUtils.isShowGuide before scheduling this guide.
     */
    private fun showGuideView() {
        val page = GuidePage.newInstance()
        mModAdapter?.data?.let {
            for(i in it.indices){
                val app = it[i]
                if (app.appDataType == 3) {
                    page.addHighLight(
                        mModAdapter?.getViewByPosition(i, R.id.root_container),
                        HighLight.Shape.ROUND_RECTANGLE,
                        0,
                        0,
                        null
                    )
                }
            }
        }
        NewbieGuide.with(this)
            .setLabel(GuideUtils.PREFERENCE_NOVICE_GUIDE_MEMORY_EDIT_PAGE)
            .addGuidePage(
                page.setLayoutRes(R.layout.view_guide_add_game)
            )
            .show()
    }

    private fun onItemClick(adapter: MODAppAdapter, view: View, position: Int) {
        val appData: PackageAppData = adapter.getItem(position)
        // Type 1 launches the app, type 2 installs a local app into the sandbox, type 3 opens the
        // picker and type 4 opens the full list of games. Any other type does nothing.
        when (appData.appDataType) {
            3 -> gotoAddLocalAppPage()
            1 -> onStartAppClick(position)
            2 -> {
                Log.i(TAG, "add local app: ${appData.packageName}")
                context?.let { LoadingUtils.exitDialog(it, "${appData.name} loading...") }
                mSandboxHomeVM?.install(appData.packageName)
            }
            4 -> startActivity(
                Intent(
                    activity,
                    SandboxAllGameActivity::class.java
                )
            )
        }
    }


    /**
     * Holds the grid position of the last app launched from a tile.
     */
    private var position: Int = -1


    private fun onStartAppClick(position: Int) {
        this.position = position

        // The launch goes through BaseAdvActivity with SandboxExternalAdvActivity as the target,
        // and it passes only the tile's package name.
        val packageName = mModAdapter?.getItem(position)?.packageName
        BaseAdvActivity.launch(
            activity,
            packageName!!,
            0,
            SandboxExternalAdvActivity::class.java,
            2
        )

    }

    private fun uninstallApk(
        appData: PackageAppData?
    ) {
        // A null item, such as a position the adapter cannot resolve, shows no dialog. Only the
        // confirm button removes the app.
        appData ?: return
        val appName: String = appData.name
        val deleteMsg =
            String.format(getString(R.string.confirm_delete), appName)
        context?.let {
            DialogUtils.getDialogTwoBtn(it, deleteMsg, object : TwoBtnDialog.OnViewClickListener {
                override fun onViewClick(dialog: TwoBtnDialog?, button: Int) {
                    if (button == TwoBtnDialog.BUTTON_CONFIRM) {
                        removeItem(appData)
                    }
                }
            }).show()
        }
    }

    /**
     * Handles a picked batch. Each app's install time is recorded first. Apps marked
     * addHostProject are installed by the view model: by package name when the path contains
     * "data/app", otherwise by file path. All other apps go to Mod64Utils; for those, a path
     * outside "data/app" also becomes the package name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddApplist(apps: ArrayList<LocalAppInfo>?) {
        if (apps != null && apps.size > 0) {
            // Resets the batch counters that addAppVirtualBox counts against.
            addTotal = apps.size
            addIndex = 0
            for (appInfo in apps) {
                saveInstallTime(appInfo.packageName)
                if (appInfo.addHostProject) {
                    context?.let { LoadingUtils.exitDialog(it, appInfo.name + " loading...") }
                    if (appInfo.path.contains("data/app")) {
                        mSandboxHomeVM?.install(appInfo.packageName)
                    } else {
                        mSandboxHomeVM?.install(appInfo.path)
                    }
                } else {
                    if (!appInfo.path.contains("data/app")) {
                        appInfo.packageName = appInfo.path
                    }
                    showProgressDialog(getString(R.string.adding))
                    Mod64Utils.instance.addModApp(appInfo.packageName, appInfo.path, appInfo.cloneMode)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun modObbInstallEvent(event: ModInstallObbEvent) {
        // After an obb install, the grid is rebuilt from a fresh query rather than patched in
        // place.
        activity?.let {
            ToastUtils.show(it.getString(R.string.install_success))
        }
        mSandboxHomeVM?.getInstalledApps()
    }

    /**
     * No thread mode is given, so this runs on the thread that posted the event; the list only
     * grows here.
     */
    @Subscribe
    fun sandboxStartedEvent(startedAppInfo: StartedAppInfo) {
        startedApps.add(startedAppInfo)
    }

    var startedApps = ArrayList<StartedAppInfo>()
    private var dialogFragment: UpdateInfoDialogFragment? = null
    private var dialogSandboxFragment: UpdateSandboxDialogFragment? = null
    private var startBroadCast: StartStatusBroadCast? = null
    /**
     * Each receiver is unregistered only if initView or initData created it, so a fragment whose
     * lazyInit never ran skips them.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (startBroadCast != null) {
            activity?.unregisterReceiver(startBroadCast)
        }
        modInstallReceiver?.let { activity?.unregisterReceiver(it) }
        EventBus.getDefault().unregister(this)
    }

    private fun getClassName(): String {
        return "\u6d77\u5916\u4fee\u6539\u5668-\u9996\u9875"
    }


    /**
     * Closes any loading dialog before the view goes, so it does not stay on screen after the view
     * is destroyed.
     */
    override fun onDestroyView() {
        LoadingUtils.onDismiss()
        super.onDestroyView()
    }

    private fun virtualBoxVm() {
        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed
        // and are attached again when initData runs.
        mSandboxHomeVM?.appsLiveData?.observe(viewLifecycleOwner) { appModelList ->
            appModelList?.let { loadVirtualBoxFinsh(it, false) }
        }
        mSandboxHomeVM?.addAppLiveData?.observe(viewLifecycleOwner) { packageAppData ->
            addAppVirtualBox(packageAppData, false)
        }
        mSandboxHomeVM?.delAppLiveData?.observe(viewLifecycleOwner) { appDeleteInfo ->
            appDeleteInfo?.let {
                delAppVirtualBox(it.packageName, false)
            }
        }
        mLocalInstallVm?.appsLiveData?.observe(viewLifecycleOwner) { appModelList ->
            appModelList?.let {
                loadLocalAppFinish(it)
            }
        }
        // Replaces the grid with the random local apps plus the add tile, without touching the two
        // shared lists. The list is cast to MutableList, so the view model must post a mutable
        // list. A null post leaves only the add tile.
        mLocalInstallVm?.randomAppList?.observe(viewLifecycleOwner) { appModelList ->
            baseBinding?.modRefreshLayout?.finishRefresh()
            if(appModelList != null){
                (appModelList as MutableList<PackageAppData>).add(getAddLocalAppItem())
                mModAdapter?.setList(appModelList)
                if(!ActivityUtils.checkContext(activity)){
                    if (!GuideUtils.isShowGuide(activity, GuideUtils.PREFERENCE_NOVICE_GUIDE_MEMORY_EDIT_PAGE)) {
                        baseBinding?.virtualRecyclerView?.postDelayed({
                            showGuideView()
                        }, 1500)
                    }
                }
            }else {
                val newMods: MutableList<PackageAppData> = ArrayList()
                newMods.add(getAddLocalAppItem())
                mModAdapter?.setList(newMods)
            }
        }
        // Starts the refresh set up in initRefreshLayout, which performs the first load of
        // installed apps.
        baseBinding?.modRefreshLayout?.autoRefresh()
    }

    /**
     * Progress of the current batch of adds. addTotal is set by eventAddApplist; addIndex is
     * counted up in addAppVirtualBox.
     */
    var addIndex = 0
    var addTotal = 0
    private var addLocalLastTime = 0L

    /**
     * Entry order here sets the indexes compared against menuPositionPrivacyPolicy and
     * menuPositionUserAgreement.
     */
    private fun getMenuList(): List<ModMorePopBean> {
        val modMorePopBeans: MutableList<ModMorePopBean> = ArrayList()
        modMorePopBeans.add(ModMorePopBean(R.drawable.icon_mod_pop_privacy, getString(R.string.privacy_policy), false))
        modMorePopBeans.add(ModMorePopBean(R.drawable.icon_mod_pop_terms, getString(R.string.user_agreement), false))
        return modMorePopBeans
    }

    private fun setStatusBar(context: Context) {
        baseBinding?.statusBarFix?.apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.color_202225))
            layoutParams = getLayoutParams(context)
        }
    }

    private fun showSharePop(context: Context) {
        val dialog = ShareBottomSheetDialog()
        dialog.setOnShareClickListener(object : ShareBottomSheetDialog.OnShareClickListener {
            override fun onShareFacebook() {
                activity?.let { shareFacebook(it) }
            }

            override fun onShareTwitter() {
                shareTwitter(context)
            }

            override fun onShareWhatsApp() {
                shareWhatsApp(context)
            }
        })
        dialog.showNow(childFragmentManager, "shareDialog")
    }

    fun shareFacebook(activity: Activity) {
    }

    fun shareTwitter(context: Context) {
    }

    fun shareWhatsApp(context: Context?) {
        // The send intent is limited to one messaging app's package. If that app is missing,
        // startActivity throws ActivityNotFoundException, which becomes a toast.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.setPackage("com.whatsapp")
        intent.putExtra(Intent.EXTRA_TEXT, "https://share.example/")
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            ToastUtils.show("Whatsapp have not been installed.")
        }
    }

    /**
     * Lets other screens remove an app by posting a holder. A null holder, or a holder with no
     * data, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeAppEvent(holder: PackageAppDataHolder?) {
        if (holder != null) {
            val pkgAppData = holder.pkgAppData
            if (null != pkgAppData) {
                removeItem(pkgAppData)
            }
        }
    }

    private fun removeItem(packageAppData: PackageAppData) {
        // isRemoteApk decides which list is edited and which path uninstalls the app. The tile
        // leaves the grid at once; a later delete callback for the same package finds nothing left
        // to remove.
        if (!packageAppData.isRemoteApk) {
            delAppVirtualBox(packageAppData.packageName, false)
            mSandboxHomeVM?.unInstall(packageAppData.packageName, 0)
        } else {
            delAppVirtualBox(packageAppData.packageName, true)
            Mod64Utils.instance.modDel(packageAppData)
        }
    }

    private fun showToast() {
        if (tipFlag) {
            ToastUtils.show(getString(R.string.is_already_the_latest_version))
        }
        tipFlag = true
    }

    // 隐藏背包删除控件
    private fun hideDelete() {
        mModAdapter?.let { adapter ->

            Log.i(TAG, "hideDelete called ${adapter.isDel}")

            // The adapter is rebound only when delete mode was on, so repeated calls cost nothing.
            if (adapter.isDel) {
                adapter.isDel = false
                adapter.notifyDataSetChanged()
            }
        }
    }

    // 将整个删除控件位置信息遍历出来
    private fun getDeleteViewRangeList(): List<IntArray> {
        // Each entry is [left, top, right, bottom] in screen pixels. For example, a 40x40 icon at
        // (100, 200) gives [100, 200, 140, 240]. Items with no bound delete view are skipped.
        val result = ArrayList<IntArray>()
        mModAdapter?.let { adapter ->
            val itemList = adapter.data
            for (i in itemList.indices) {
                // 取出删除View的范围，后续点击事件消费时使用
                val deleteView = adapter.getViewByPosition(i, R.id.item_app_del) ?: continue
                val array = IntArray(2)
                deleteView.getLocationOnScreen(array)

                val left = array[0]
                val right = array[0] + deleteView.width
                val top = array[1]
                val bottom = array[1] + deleteView.height
                val range = intArrayOf(left, top, right, bottom)
                result.add(range)
            }
        }
        return result
    }

    private fun copyPluginManager() {
        activity?.let { act ->
            val inputStream: InputStream = act.assets.open("app-debug.apk")
            val pluginDir =
                File(act.getExternalFilesDir("shahe"), "storage/emulated/0/Android/data/" + act.packageName + "/files")
            if (!pluginDir.exists()) {
                pluginDir.mkdirs()
            }
            val pluginFile = File(pluginDir, "app-debug.apk")
            if (!pluginFile.exists()) {
                try {
                    pluginFile.createNewFile()
                } catch (e: Exception) {
                }
            }
            if (pluginFile.exists()) {
                if (inputStream.available() != pluginFile.length().toInt()) {
                    FileUtils.copyFile(inputStream, pluginFile)
                    var file = File(act.getExternalFilesDir(""), "app-debug.apk")
                    FileUtils.copyFile(pluginFile.absolutePath, file.absolutePath)
                } else {
                    var file = File(act.getExternalFilesDir(""), "app-debug.apk")
                    if (!file.exists()) {
                        FileUtils.copyFile(pluginFile.absolutePath, file.absolutePath)
                    }
                }
            } else {
                FileUtils.copyFile(inputStream, pluginFile)
                var file = File(act.getExternalFilesDir(""), "app-debug.apk")
                FileUtils.copyFile(pluginFile.absolutePath, file.absolutePath)
            }
            inputStream.close()
        }
    }

    /**
     * A down event while delete mode is on arms isAdapterDeleteStatus. An up or cancel event
     * outside every delete icon then closes delete mode. A release on a delete icon keeps the
     * mode, so the confirm dialog's item stays marked.
     */
    fun dispatchTouchEvent(ev: MotionEvent?) {
        mModAdapter?.let { adapter ->
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                if (adapter.isDel) {
                    isAdapterDeleteStatus = true
                }
            } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
                // 判断是否点在删除按钮上
                var pointHitDelete = false
                val rangeList: List<IntArray> = getDeleteViewRangeList()
                for (range in rangeList) {
                    // The event coordinates are compared directly with the screen-space ranges
                    // from getDeleteViewRangeList, with both edges counted as inside.
                    if (ev.x >= range[0] && ev.x <= range[2] &&
                        ev.y >= range[1] && ev.y <= range[3]
                    ) {
                        pointHitDelete = true
                        break
                    }
                }

                if (!pointHitDelete) {
                    // 点在非删除按钮上，判断是否点在按钮上，不在按钮上关闭删除视图
                    if (isAdapterDeleteStatus) {
                        isAdapterDeleteStatus = false
                        hideDelete()
                    }
                }
            }
        }
    }

    private fun setBannerUrl(advBean: OverseasAdvBean, bannerImage: ImageView?) {
        ImageLoader.displayDefaultRoundImage(context, advBean.imageUrl, bannerImage, 20)

        bannerImage?.clickNoRepeat {
            //跳转内链
            startActivity(
                Intent(activity, NativeWebViewActivity::class.java)
                    .putExtra("url", advBean.jumpUrl)
                    .putExtra("title", advBean.title)
            )
        }
    }
}
