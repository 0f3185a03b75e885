/*
 * Tests SandboxAppFragment, the game grid of one sandbox space chosen by user id, and the screens
 * it opens: the ad screen that starts a game, the clone picker SandboxSelectedActivity, the
 * uninstall choices, the update prompt, group delete and desktop shortcuts. Apps come from three
 * sources: the VirtualCore engine for each user id, the helper app reached through ModAloneUtils
 * and Hermes, and saved rows in SandboxAppDbUtils, whose names and open times take precedence over
 * the engine's. Much of the work finishes off the main thread, so tests poll with waitUntil, which
 * runs the main looper between short sleeps. All of these stores live for the whole process, so
 * tearDown empties users 0 to 3, the helper, the table, the download cache, the view model and the
 * home's static lists.
 */
package com.torvenix.chongya.blackbox.view

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import app.kit.base.device.widget.dialog.TwoBtnDialog
import b2.UpdateType
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.bamenshenqi.greendaolib.bean.SandboxAppEntity
import com.modifier.ipc.service.ModBinderServiceUtils
import com.torvenix.chongya.basecommons.utils.KvUtils
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.view.dialog.BmCommonTwoButtonDialog
import com.torvenix.chongya.blackbox.dialog.CustomModUnInstallDialog
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.blackbox.utils.SandboxAppDbUtils
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.ui.activity.BaseAdvActivity
import com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity
import com.torvenix.chongya.sandbox.utils.ViewModelProviderSandboxSingleton
import com.torvenix.downframework.data.entity.UnSandboxEvent
import com.torvenix.downframework.service.DownloadService
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import download.constants.DownloadConstants.HandlerMessage
import joke.library.hermes.Hermes
import joke.library.hermes.HermesService
import k2.AppCacheUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import s3.AppListData
import t3.RemoveAppEvent
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SandboxAppFragmentTest {

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.torvenix.chongya.R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Controllers in start order; tearDown closes them newest first.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()

    @After
    fun tearDown() {
        controllers.reversed().forEach { it.pause().stop().destroy() }
        // The engine, the helper, the table and the app lists are one per process: empty them.
        (0..3).forEach { user ->
            val apps = MutableLiveData<AppListData>()
            // Users 0 to 3 cover every space id these tests use.
            VirtualCore.instance.getVirtualBoxInstallAppList(apps, user)
            idle()
            // The !! needs idle to have delivered the list; each package is then deleted from that
            // same user.
            apps.value!!.datas.forEach { VirtualCore.instance.delVirtualBoxapp(it.packageName, MutableLiveData<String>(), user) }
        }
        // helper is typed nullable; when it returns an instance, each of the helper's installed
        // apps is cleared before the local list is emptied.
        helper()?.let { helper -> ModAloneUtils.instance.appInstallApk.forEach { helper.clearModApp(it) {} } }
        ModAloneUtils.instance.appInstallApk.clear()
        // Set back to null so no grid from this test stays attached to ModAloneUtils.
        ModAloneUtils.instance.sandboxHomeView = null
        SandboxAppDbUtils.getSandboxList().forEach { SandboxAppDbUtils.deleteSandboxEntity(it) }
        AppCacheUtils.cache.clear()
        // The view model is one per process: a later grid must not hear this test's install.
        ViewModelProviderSandboxSingleton.boxViewModel.addAppLiveData.run { if (value != null) value = null }
        BlackboxHomeFragment.mModDataSelf.clear()
        BlackboxHomeFragment.mModDataRemote.clear()
        idle()
    }

    @Test
    fun gridMergesEngineAppsWithSavedRowsNewestOpenedFirstTapStartsTheGameLongPressDeletes() {
        engineApp("com.game.old", "Old")
        engineApp("com.game.new", "New")
        engineApp("com.game.plain", "Plain")
        SandboxAppDbUtils.insertOrUpdate(PackageAppData("com.game.old").apply { name = "Old (store)"; openGameTime = 1000 })
        SandboxAppDbUtils.insertOrUpdate(PackageAppData("com.game.new").apply { name = "New"; openGameTime = 2000 })
        val space = startSpace(0, 4)
        // The add tile comes first with type 1, and the apps have type 0. Apps with a saved row
        // sort newest-opened first (New at 2000, then Old at 1000), the app without a row comes
        // last, and Old shows its row's name.
        assertEquals(listOf("Add game", "New", "Old (store)", "Plain"), space.mModAdapter!!.data.map { it.name })
        assertEquals(listOf(1, 0, 0, 0), space.mModAdapter!!.data.map { it.type })
        assertEquals(listOf("com.game.new", "com.game.old", "com.game.plain"), BlackboxHomeFragment.mModDataSelf.map { it.packageName }.sorted())

        // Tile 2 is Old. Its tap opens the ad screen with the package as an extra rather than
        // starting the game directly.
        tile(space, 2).performClick()
        val start = shadowOf(app).nextStartedActivity
        assertEquals(SandboxExternalAdvActivity::class.java.name, start.component!!.className)
        assertEquals("com.game.old", start.getStringExtra(BaseAdvActivity.KEY_PACKAGE_NAME))
        // The game starts when the ad screen ends, which records its open time.
        controllers.add(Robolectric.buildActivity(SandboxExternalAdvActivity::class.java, start).setup())
        // Six seconds of looper time lets the ad screen run to its end, after which Old's open
        // time is expected to exceed New's 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        waitUntil { SandboxAppDbUtils.getSandboxList().first { it.packageName == "com.game.old" }.openGameTime > 2000 }

        // Tile 3 is Plain. For an engine app the clear choice is hidden, and delete removes the
        // app from the grid and from user 0.
        tile(space, 3).performLongClick()
        val choices = ShadowDialog.getLatestDialog() as CustomModUnInstallDialog
        assertFalse(choices.findViewById<View>(R.id.tv_mod_clear).isShown)
        choices.findViewById<View>(R.id.tv_mod_delete).performClick()
        waitUntil { space.mModAdapter!!.data.none { it.packageName == "com.game.plain" } }
        assertEquals(listOf("com.game.new", "com.game.old"), engineApps(0).sorted())
        assertEquals("Plain Game Uninstalled", ShadowToast.getTextOfLatestToast())
        // The icons for the space's desktop shortcut: none while it has no pinned shortcut, else its first apps'.
        assertEquals(null, space.createDesktopShortcut(false))
        // Two apps remain, so two icons come back when a pinned shortcut is assumed.
        assertEquals(2, space.createDesktopShortcut(true)!!.size)
        // A grid shown after the start lists the game first.
        assertEquals(listOf("Add game", "Old (store)", "New"), startSpace(0, 3).mModAdapter!!.data.map { it.name })
    }

    @Test
    fun addTileOfACloneSpaceOpensThePickerWhoseClonesAppearInTheSpace() {
        engineApp("com.game.alpha", "Alpha Quest")
        engineApp("com.game.beta", "Beta Run")
        engineApp("com.game.gamma", "Gamma")
        // Space 1 starts with a clone of Gamma only.
        VirtualCore.instance.createEmptyUser(listOf(PackageAppData("com.game.gamma")), 1, false, MutableLiveData())
        startSpace(0, 4)
        val space = startSpace(1, 2)
        // In a clone space the first tile is labelled Clone app.
        assertEquals(listOf("Clone app", "Gamma"), space.mModAdapter!!.data.map { it.name })
        tile(space, 0).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SandboxSelectedActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra(SandboxAppFragment.SANDBOXUSERID, 0))
        // The picker gets the space id and the packages already in that space, and it then lists
        // only Alpha and Beta.
        assertEquals(listOf("com.game.gamma"), intent.getStringArrayListExtra("packageNames"))

        val controller = Robolectric.buildActivity(SandboxSelectedActivity::class.java, intent).setup()
        controllers.add(controller)
        val picker = controller.get()
        val binding = picker.binding!!
        assertEquals(listOf("Alpha Quest", "Beta Run"), picker.mAdapter.data.map { it.name })
        binding.clone.performClick()
        // Cloning with nothing picked only shows a toast.
        assertEquals("Application not selected for cloning", ShadowToast.getTextOfLatestToast())
        // The filter ignores case, so "bET" matches Beta Run; clearing the search restores both
        // rows.
        binding.appsSearchEdit.setText("bET")
        assertEquals(listOf("Beta Run"), picker.mAdapter.data.map { it.name })
        binding.searchClear.performClick()
        assertEquals(listOf("Alpha Quest", "Beta Run"), picker.mAdapter.data.map { it.name })

        val list = binding.recyclerView
        // Measuring with 0 specs and a fixed layout creates the row holders without scrolling.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking a row puts the pick count into the button text.
        assertEquals("Clone ( 1 )", binding.clone.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        binding.clone.performClick()
        val ask = ShadowDialog.getLatestDialog() as BmCommonDialog
        assertEquals("Clone the resource archive？", ask.findViewById<TextView>(R.id.tv_content).text.toString())
        ask.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming the archive question disables the button while the clone runs; the picker
        // closes once Alpha reaches space 1.
        assertFalse(binding.clone.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil { space.mModAdapter!!.data.any { it.packageName == "com.game.alpha" } }
        assertTrue(picker.isFinishing)
        assertEquals(listOf("Clone app", "Alpha Quest", "Gamma"), space.mModAdapter!!.data.map { it.name })
        // Engine user 1 now holds both the new clone and Gamma.
        assertEquals(listOf("com.game.alpha", "com.game.gamma"), engineApps(1).sorted())
    }

    @Test
    fun helperClonesShowInTheirSpaceAndClearDataRemovesThemFromThatSpaceOnly() {
        val helper = remoteApp("com.game.remote", "Remote")
        // remoteApp leaves the helper connected with the game installed in it. The clone into
        // space 2 is awaited through the helper's isCopyUser.
        ModAloneUtils.instance.cloneAppData("com.game.remote", 2, false)
        waitUntil { helper.isCopyUser("com.game.remote") }
        val space = startSpace(2, 2)
        // Space 2 shows this hint, and its only app tile is the helper clone, flagged isRemoteApk.
        assertEquals("To clone an app, first add it to the initial sandbox.", space.baseBinding!!.spaceHint.text.toString().trim())
        assertTrue(space.mModAdapter!!.data[1].isRemoteApk)

        tile(space, 1).performLongClick()
        val choices = ShadowDialog.getLatestDialog() as CustomModUnInstallDialog
        // For a helper clone, the choices hide delete and offer clear.
        assertFalse(choices.findViewById<View>(R.id.tv_mod_delete).isShown)
        choices.findViewById<View>(R.id.tv_mod_clear).performClick()
        waitUntil { space.mModAdapter!!.data.none { it.packageName == "com.game.remote" } }
        assertFalse(helper.isCopyUser("com.game.remote"))
        // Clear removes the copy from space 2 only: isCopyUser turns false, but the game stays
        // installed in the helper.
        assertTrue("com.game.remote" in ModAloneUtils.instance.appInstallApk)
        assertEquals("Remote Game in the space uninstall successful.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun updatePromptOffersTheUpdateAndDontRemindMeSkipsItNextTime() {
        engineApp("com.game.upd", "Upd")
        // A cached download record for the package, keyed by app id 77, is in place before the tap
        // that shows the update prompt.
        AppCacheUtils.cache[77L] = AppDownloadInfoEntity().apply {
            appId = 77; type = 1; intention = 1; downloadStatus = 7; packageName = "com.game.upd"
        }
        val space = startSpace(0, 2)
        tile(space, 1).performClick()
        val prompt = ShadowDialog.getLatestDialog() as BmCommonTwoButtonDialog
        assertEquals("New update availiable, begin update?", prompt.findViewById<TextView>(R.id.tv_content).text.toString())
        prompt.findViewById<CheckBox>(R.id.cb_no_remind).isChecked = true
        prompt.findViewById<View>(R.id.tv_cancel).performClick()
        // Cancel with "no remind" checked stores true under mod_upload_ plus the package name, and
        // it still starts the game through the ad screen.
        assertTrue(KvUtils.decodeBoolean("mod_upload_com.game.upd"))
        assertEquals(SandboxExternalAdvActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        tile(space, 1).performClick()
        // On the second tap the latest dialog is no longer showing, and the ad screen starts at
        // once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(SandboxExternalAdvActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The flag is removed here because tearDown does not clear KvUtils.
        KvUtils.removeKey("mod_upload_com.game.upd")
    }

    @Test
    fun multiDeleteAsksAboutClonesAndRemovesThePicksWithTheirClones() {
        engineApp("com.game.one", "One")
        engineApp("com.game.two", "Two")
        engineApp("com.game.keep", "Keep")
        // Space 3 holds a clone of One, which is what brings up the clone question below.
        VirtualCore.instance.createEmptyUser(listOf(PackageAppData("com.game.one")), 3, false, MutableLiveData())
        val space = startSpace(0, 4)
        // showClear turns on multi-select; each tap adds the app to prepareDel in tap order.
        space.showClear()
        val picks = listOf("com.game.one", "com.game.two")
        picks.forEach { pkg -> tile(space, space.mModAdapter!!.data.indexOfFirst { it.packageName == pkg }).performClick() }
        assertEquals(picks, space.mModAdapter!!.prepareDel.map { it.packageName })
        // Picked tiles are dimmed; the others are not.
        assertEquals(space.mModAdapter!!.data.map { if (it.packageName in picks) 0.5f else 1f },
            (0..3).map { tile(space, it).findViewById<View>(R.id.item_app_icon).alpha })

        space.delectAllAppData()
        // The question arrives from work off the main thread, so the test waits for it to become
        // the latest dialog.
        waitUntil { ShadowDialog.getLatestDialog() is BmCommonDialog }
        val prompt = ShadowDialog.getLatestDialog() as BmCommonDialog
        assertEquals(
            "There is an application deleted that has a copy in the dual space. Do you want to delete it?",
            prompt.findViewById<TextView>(R.id.tv_content).text.toString()
        )
        // Confirming removes both picks from user 0 and One's clone from user 3, leaving the add
        // tile and Keep.
        prompt.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { space.mModAdapter!!.data.size == 2 }
        assertEquals(listOf("Add game", "Keep"), space.mModAdapter!!.data.map { it.name })
        assertEquals(listOf("com.game.keep"), engineApps(0))
        assertEquals(emptyList<String>(), engineApps(3))
        assertEquals("Group uninstallation successful", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun multiDeleteInACloneSpaceRemovesThePicksFromThatSpaceWithoutAsking() {
        engineApp("com.game.one", "One")
        engineApp("com.game.two", "Two")
        VirtualCore.instance.createEmptyUser(listOf(PackageAppData("com.game.one"), PackageAppData("com.game.two")), 1, false, MutableLiveData())
        val space = startSpace(1, 3)
        space.showClear()
        (1..2).forEach { tile(space, it).performClick() }
        space.delectAllAppData()
        waitUntil { space.mModAdapter!!.data.size == 1 }
        // A clone space shows no dialog at all: the picks leave user 1 only, and user 0 keeps both
        // games.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(emptyList<String>(), engineApps(1))
        assertEquals(listOf("com.game.one", "com.game.two"), engineApps(0).sorted())
        assertEquals("The games in the space uninstall successful.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteOfAnAppWithClonesAsksFirstAndCancelKeepsIt() {
        engineApp("com.game.cloned", "Cloned")
        // The clone in space 3 makes a single delete show the Uninstall Tips dialog first.
        VirtualCore.instance.createEmptyUser(listOf(PackageAppData("com.game.cloned")), 3, false, MutableLiveData())
        val space = startSpace(0, 2)
        tile(space, 1).performLongClick()
        (ShadowDialog.getLatestDialog() as CustomModUnInstallDialog).findViewById<View>(R.id.tv_mod_delete).performClick()
        val hint = ShadowDialog.getLatestDialog() as BmCommonDialog
        assertEquals("Uninstall Tips", hint.findViewById<TextView>(R.id.tv_title).text.toString())
        hint.findViewById<View>(R.id.tv_cancel).performClick()
        // Cancel leaves the app in user 0 and its clone in user 3.
        idle()
        assertEquals(listOf("com.game.cloned"), engineApps(0))
        assertEquals(listOf("com.game.cloned"), engineApps(3))
    }

    @Test
    fun installResultsAddTheTileSaveItsRowAndRefuseFailures() {
        val space = startSpace(0, 1)
        // A successful install result adds the tile and writes a table row with a positive open
        // time.
        space.addAppVirtualBox(PackageAppData("com.game.added").apply { name = "Added"; installSuccess = true }, false)
        waitUntil { SandboxAppDbUtils.getSandboxList().any { it.packageName == "com.game.added" } }
        assertEquals(listOf("Add game", "Added"), space.mModAdapter!!.data.map { it.name })
        assertTrue(SandboxAppDbUtils.getSandboxList().single().openGameTime > 0)

        // A null result shows Add Failed and leaves the two tiles as they were.
        space.addAppVirtualBox(null, false)
        assertEquals("Add Failed", ShadowToast.getTextOfLatestToast())
        assertEquals(2, space.mModAdapter!!.data.size)
    }

    @Test
    fun eventsRecordOpenTimesRemoveAppsAndDropTheHelperAppsWhenItIsUninstalled() {
        engineApp("com.game.first", "First")
        engineApp("com.game.second", "Second")
        SandboxAppDbUtils.insertOrUpdate(PackageAppData("com.game.first").apply { name = "First"; openGameTime = 10 })
        val space = startSpace(0, 3)
        // A PackageAppData posted on EventBus changes the saved open time from 10 to 5000.
        EventBus.getDefault().post(PackageAppData("com.game.first").apply { openGameTime = 5000 })
        waitUntil { SandboxAppDbUtils.getSandboxList().single().openGameTime == 5000L }

        // A RemoveAppEvent carrying a tile's data removes that tile and uninstalls the app from
        // user 0.
        EventBus.getDefault().post(RemoveAppEvent(space.mModAdapter!!.data.first { it.packageName == "com.game.second" }))
        waitUntil { space.mModAdapter!!.data.none { it.packageName == "com.game.second" } }
        assertEquals(listOf("com.game.first"), engineApps(0))

        // loadVirtualBoxFinsh with a helper entry appends that entry after the engine apps.
        space.loadVirtualBoxFinsh(listOf(PackageAppData("com.game.remote").apply { name = "Remote"; isRemoteApk = true }), true)
        assertEquals(listOf("Add game", "First", "Remote"), space.mModAdapter!!.data.map { it.name })
        // UnSandboxEvent is expected to drop the helper tile and empty the table, while First
        // stays on the grid.
        EventBus.getDefault().post(UnSandboxEvent())
        waitUntil { SandboxAppDbUtils.getSandboxList().isEmpty() }
        assertEquals(listOf("Add game", "First"), space.mModAdapter!!.data.map { it.name })
    }

    @Test
    fun helperAppDeleteAsksAboutClonesOnlyFromHelperVersion530002() {
        // With helper version 530001, delete removes the clone in space 3 without asking.
        val helper = remoteApp("com.game.remote", "Remote", 530001)
        ModAloneUtils.instance.cloneAppData("com.game.remote", 3, false)
        waitUntil { helper.isCopyUser("com.game.remote") }
        val space = startSpace(0, 2)
        space.loadVirtualBoxFinsh(listOf(PackageAppData("com.game.remote").apply { name = "Remote"; isRemoteApk = true }), true)
        tile(space, 1).performLongClick()
        (ShadowDialog.getLatestDialog() as CustomModUnInstallDialog).findViewById<View>(R.id.tv_mod_delete).performClick()
        waitUntil { space.mModAdapter!!.data.size == 1 }
        assertFalse(helper.isCopyUser("com.game.remote"))

        // Each remoteApp call registers the helper at the version given. remoteApp also cleared
        // sandboxHomeView, so the grid is set on it again for user 0.
        remoteApp("com.game.remote", "Remote", 530002)
        ModAloneUtils.instance.setSandboxHomeView(space, 0)
        ModAloneUtils.instance.cloneAppData("com.game.remote", 3, false)
        waitUntil { helper.isCopyUser("com.game.remote") }
        space.loadVirtualBoxFinsh(listOf(PackageAppData("com.game.remote").apply { name = "Remote"; isRemoteApk = true }), true)
        tile(space, 1).performLongClick()
        (ShadowDialog.getLatestDialog() as CustomModUnInstallDialog).findViewById<View>(R.id.tv_mod_delete).performClick()
        // From version 530002 the delete asks first; confirming removes the clone and takes the
        // app off the helper's list.
        waitUntil { ShadowDialog.getLatestDialog() is BmCommonDialog }
        (ShadowDialog.getLatestDialog() as BmCommonDialog).findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { space.mModAdapter!!.data.size == 1 }
        assertFalse(helper.isCopyUser("com.game.remote"))
        assertFalse("com.game.remote" in ModAloneUtils.instance.appInstallApk)
    }

    @Test
    fun aStoppedUpdateTapResumesItsDownloadWhichInstallsOverTheApp() {
        val server = ApiServer.start()
        try {
            // The download manager is one per process; this test's application gets its own.
            DownloadService::class.java.getDeclaredField("manager").apply { isAccessible = true }.set(null, null)
            engineApp("com.example.demogame", "Demo")
            val record = AppDownloadInfoEntity().apply {
                appId = 88; type = 1; intention = 1; downloadId = 5; downloadStatus = 4
                packageName = "com.example.demogame"; appName = "Demo"
                downloadUrl = server.baseUrl() + "apk/demogame.apk"
            }
            AppCacheUtils.cache[88L] = record
            val space = startSpace(0, 2)
            // The record's downloadStatus of 4 gives the tile UpdateType.COMMON_THREE.
            assertEquals(UpdateType.COMMON_THREE, space.mModAdapter!!.data[1].updateType)
            // A running update shows its percent in place of the name.
            val messages = DownloadService.getDownloadManager(app).messageManage
            messages.sendMessage(HandlerMessage.PROGRESS_UPDATE, AppDownloadInfoEntity().apply { appId = 88; type = 1; downloadStatus = 2; progress = 37 })
            idle()
            assertEquals("37%", tile(space, 1).findViewById<TextView>(R.id.item_app_name).text.toString())
            // Sending the stored record again returns the tile to that stopped state before the
            // tap.
            messages.sendMessage(HandlerMessage.PROGRESS_UPDATE, record)
            idle()
            tile(space, 1).performClick()
            // On mobile data the tap asks first.
            (ShadowDialog.getLatestDialog() as? TwoBtnDialog)?.findViewById<View>(R.id.tv_confirm)?.performClick()
            // Allows up to 1000 tries, about 20 s of sleep, for the download to end with status 6
            // and the completion toast.
            waitUntil(tries = 1000) { record.downloadStatus == 6 && ShadowToast.getTextOfLatestToast() == "Demo Update completed" }
            // The server must have seen range requests for the file from the resumed download.
            assertTrue(server.ranges("apk/demogame.apk").isNotEmpty())
            // After the install the tile's update type is COMMON_ZERO, and a table row with app id
            // 88 follows.
            assertEquals(UpdateType.COMMON_ZERO, space.mModAdapter!!.data[1].updateType)
            waitUntil { SandboxAppDbUtils.getSandboxList().any { it.appId == 88L } }
        } finally {
            // Runs even when an assertion fails, so the local server never outlives the test.
            server.stop()
        }
    }

    @Test
    fun helperAppsAreDeletedTogetherThroughTheHelperAndOldHelpersCannotCloneThem() {
        // Both games go into the helper at version 530002.
        remoteApp("com.game.r1", "R One", 530002)
        remoteApp("com.game.r2", "R Two", 530002)
        val space = startSpace(0, 3)
        space.showClear()
        (1..2).forEach { tile(space, it).performClick() }
        space.delectAllAppData()
        waitUntil { ShadowDialog.getLatestDialog() is BmCommonDialog }
        val prompt = ShadowDialog.getLatestDialog() as BmCommonDialog
        // A group delete of helper apps asks this question, and confirming empties appInstallApk.
        assertEquals("Do you need to delete this?", prompt.findViewById<TextView>(R.id.tv_content).text.toString())
        prompt.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { space.mModAdapter!!.data.size == 1 }
        assertEquals(emptyList<String>(), ModAloneUtils.instance.appInstallApk)
        assertEquals("Group uninstallation successful", ShadowToast.getTextOfLatestToast())

        // With the helper at 520000, picking a helper app in space 2's picker shows the plugin
        // update dialog, and nothing is picked.
        remoteApp("com.game.r1", "R One", 520000)
        val controller = Robolectric.buildActivity(
            SandboxSelectedActivity::class.java,
            android.content.Intent(app, SandboxSelectedActivity::class.java).putExtra(SandboxAppFragment.SANDBOXUSERID, 2)
        ).setup()
        controllers.add(controller)
        val picker = controller.get()
        // The entry goes into the static remote list and into the adapter by hand, so the picker
        // shows it.
        BlackboxHomeFragment.mModDataRemote.add(PackageAppData("com.game.r1").apply { name = "R One"; isRemoteApk = true })
        picker.mAdapter.setList(ArrayList(BlackboxHomeFragment.mModDataRemote))
        val list = picker.binding!!.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val hint = ShadowDialog.getLatestDialog() as BmCommonDialog
        assertEquals("Update the 64-bit plugin", hint.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(emptyList<PackageAppData>(), picker.mAdapter.prepareDel)
    }

    @Test
    fun addToDesktopPinsAShortcutWithTheServedIconAndAnIconThatCannotBeFetchedPinsNothing() {
        val server = ApiServer.start()
        val uncaught = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Errors thrown on other threads would not fail the test on their own, so the default
        // handler collects them.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(uncaught) { uncaught.add(e) } }
        try {
            // splash.png is served and missing.png is not, so only com.game.icon can get its icon.
            listOf("com.game.icon" to "ads/splash.png", "com.game.gone" to "ads/missing.png").forEach { (pkg, icon) ->
                engineApp(pkg, pkg)
                SandboxAppDbUtils.insertOrUpdate(SandboxAppEntity().apply { packageName = pkg; name = pkg; iconHttp = server.baseUrl() + icon })
            }
            val space = startSpace(0, 3)
            // The missing icon is tried first, so the wait below would also catch a late pin from
            // it.
            listOf("com.game.gone", "com.game.icon").forEach { pkg ->
                tile(space, space.mModAdapter!!.data.indexOfFirst { it.packageName == pkg }).performLongClick()
                (ShadowDialog.getLatestDialog() as CustomModUnInstallDialog).findViewById<View>(R.id.tv_mod_shortcut).performClick()
            }
            val shortcuts = app.getSystemService(ShortcutManager::class.java)
            waitUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
            // The pause after the first pin gives the failed fetch time to end, so neither a late
            // pin nor a late exception goes unseen.
            Thread.sleep(300)
            assertEquals(listOf("mod_com.game.icon"), shortcuts.pinnedShortcuts.map { it.id })
            assertEquals(emptyList<Throwable>(), synchronized(uncaught) { ArrayList(uncaught) })
        } finally {
            // The earlier handler is put back, so later tests report their own thread errors as
            // before.
            Thread.setDefaultUncaughtExceptionHandler(handler)
            server.stop()
        }
    }

    /** Hosts the grid of space [userId] and waits for its [tiles] tiles (the add tile and the apps). */
    private fun startSpace(userId: Int, tiles: Int): SandboxAppFragment {
        // Each call starts a new host activity. mModAdapter stays null until the view is built,
        // hence the safe calls in the wait.
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        controllers.add(controller)
        val space = SandboxAppFragment.newInstance(Bundle().apply { putInt(SandboxAppFragment.SANDBOXUSERID, userId) })
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, space).commitNow()
        waitUntil { space.mModAdapter?.data?.size == tiles }
        return space
    }

    /**
     * longVersionCode lets remoteApp register the helper at a chosen version; other apps get
     * version 1.
     */
    private fun phoneApp(pkg: String, label: String, version: Long = 1) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            longVersionCode = version
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                sourceDir = "/data/app/$pkg/base.apk"
            }
        })
    }

    /**
     * Registers the app on the phone and adds it to engine user 0, the initial space.
     */
    private fun engineApp(pkg: String, label: String) {
        phoneApp(pkg, label)
        VirtualCore.instance.addAppToVirtualBox(pkg, true, MutableLiveData(), 0)
    }

    /**
     * Reads the given user's apps through LiveData; idle lets the value arrive, and the !! fails
     * the test if no list was posted.
     */
    private fun engineApps(userId: Int): List<String> {
        val apps = MutableLiveData<AppListData>()
        VirtualCore.instance.getVirtualBoxInstallAppList(apps, userId)
        idle()
        return apps.value!!.datas.map { it.packageName }
    }

    /** Installs the helper and adds [pkg] to it, as an add of the initial sandbox does. */
    private fun remoteApp(pkg: String, label: String, helperVersion: Long = 1): ModBinderServiceUtils {
        phoneApp(ModAloneUtils.AIBOX_PACKAGENAME, "Helper", helperVersion)
        phoneApp(pkg, label)
        // Cleared so that connect and addApp run with no grid attached; tests that need a grid set
        // it again afterwards.
        ModAloneUtils.instance.sandboxHomeView = null
        ModAloneUtils.instance.connect(app)
        waitUntil { ModAloneUtils.instance.isConnect() }
        // addApp installs pkg into the helper, and the wait ends when the package shows up in
        // appInstallApk.
        ModAloneUtils.instance.addApp(pkg, "", app, true)
        waitUntil { pkg in ModAloneUtils.instance.appInstallApk }
        return helper()!!
    }

    /**
     * Returns the helper's service object as Hermes provides it; the type is nullable, so callers
     * check it.
     */
    private fun helper(): ModBinderServiceUtils? =
        Hermes.getInstanceInService(HermesService.HermesService0::class.java, ModBinderServiceUtils::class.java)

    private fun tile(space: SandboxAppFragment, position: Int): View {
        val list: RecyclerView = space.baseBinding!!.appRecycler
        // The scroll and looper pass give the row a view holder before the !!.
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun idle() {
        // Runs the tasks already due on the paused main looper without moving its clock, unlike
        // the idleFor calls elsewhere.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls up to tries times, 500 by default, running the looper and then sleeping 20 ms of real
     * time. That gives about 10 s before a last check fails with a message.
     */
    private fun waitUntil(tries: Int = 500, condition: () -> Boolean) {
        repeat(tries) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }
}
