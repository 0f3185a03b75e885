/*
 * Runs the sandbox home screen BlackboxHomeFragment in a themed host activity under Robolectric
 * and drives its grid. The tests cover the ordering and folding of engine apps, the add-game
 * picker SandboxListAppActivity, delete mode, the all-games screen, the overflow menu, the
 * folder-permission banner and helper apps saved by an earlier start. Apps are faked in two
 * places: in Robolectric's package manager (phoneApp) and in the one VirtualCore engine per
 * process (engineApp). Install times are stored as JSON under a preference key. Every activity a
 * test starts goes into controllers, so tearDown can close them and then empty the engine and the
 * fragment's static app lists before the next test.
 */
package com.torvenix.chongya.blackbox.view

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.device.info.AppInfo2
import app.device.info.PreferenceStore
import app.kit.base.device.info.FileUtils
import app.kit.base.device.widget.dialog.TwoBtnDialog
import app.virtual.box.bean.LocalAppInfo
import com.google.gson.Gson
import com.torvenix.chongya.blackbox.adapter.MODAppAdapter
import com.torvenix.chongya.blackbox.adapter.SortListAdapter
import com.torvenix.chongya.blackbox.dialog.PermissionApplyDialog
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.bean.ModInstallEntity
import com.torvenix.chongya.sandbox.ui.activity.NativeWebViewActivity
import com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity
import com.torvenix.chongya.sandbox.utils.Mod64Utils
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import lib.core.base.helper.OperationResult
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BlackboxHomeFragmentTest {

    /** Hosts the home the way MainActivity does (in a plain activity here). */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.torvenix.chongya.R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Controllers of every activity a test started, kept in start order.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()

    @After
    fun tearDown() {
        // Walking the list backwards closes the most recent screen first, for example the picker
        // before the home host that launched it.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        // The engine is one per process: empty it for the next test.
        engineApps().forEach { VirtualCore.instance.delVirtualBoxapp(it, MutableLiveData<OperationResult>(), 0) }
        // mModDataSelf and mModDataRemote are companion lists that outlive the fragment, so they
        // are emptied here as well.
        BlackboxHomeFragment.mModDataSelf.clear()
        BlackboxHomeFragment.mModDataRemote.clear()
    }

    @Test
    fun gridShowsEngineAppsNewestFirstFoldedPastTheFifteenthWithTheAddTileLastAndAOneTimeGuide() {
        (1..17).forEach { engineApp("com.game.g$it", "Game $it") }
        // Install time is the app number times 1000, so Game 17 is the newest. The tiles run from
        // Game 17 down to Game 4, fourteen in all, then a fold tile counting the 3 left over (Game
        // 3 to Game 1), then the add tile.
        saveInstallTimes((1..17).associate { "com.game.g$it" to it * 1000L })
        val home = startHome()
        val tiles = home.mModAdapter!!.data
        assertEquals((17 downTo 4).map { "Game $it" } + listOf("Expand all(3)", "Add game"), tiles.map { it.name })
        // The fold tile is expected to carry type 4 and the add tile type 3. Index 14 holds the
        // fold tile, with one icon for each folded app.
        assertEquals(listOf(4, 3), tiles.takeLast(2).map { it.appDataType })
        assertEquals(3, tiles[14].collapseIcons.size)

        // The guide is expected after two seconds of looper time. Tapping its parent dismisses it,
        // and guideText returning null shows it has left the view hierarchy.
        idle(Duration.ofSeconds(2))
        val guide = guideText(home)
        assertTrue(guide != null && guide.isShown)
        (guide!!.parent as View).performClick()
        assertEquals(null, guideText(home))

        // Pull to refresh reloads the engine's apps; the guide does not come back.
        engineApp("com.game.g18", "Game 18")
        saveInstallTimes((1..18).associate { "com.game.g$it" to it * 1000L })
        // With 18 apps, Game 18 comes first and the fold tile counts 4 (Game 4 to Game 1).
        home.baseBinding!!.modRefreshLayout.autoRefresh()
        idle(Duration.ofSeconds(2))
        assertEquals("Game 18", home.mModAdapter!!.data[0].name)
        assertEquals("Expand all(4)", home.mModAdapter!!.data[14].name)
        assertEquals(null, guideText(home))
    }

    @Test
    fun addGameTileListsThePhoneAppsAToZAndThePickIsInstalledIntoTheEngine() {
        // Only the host game gets a real APK, since it is the app the engine installs in the first
        // half of this test.
        phoneApp("com.game.host", "Host Game", hostApk())
        phoneApp("com.game.zed", "Zed Run")
        phoneApp("com.game.alpha", "alpha Quest")
        val home = startHome()
        // The add tile is found by its type 3 rather than by position, because its index moves
        // with the number of apps.
        tile(home, home.mModAdapter!!.data.indexOfFirst { it.appDataType == 3 }).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SandboxListAppActivity::class.java.name, intent.component!!.className)

        val picker = start(SandboxListAppActivity::class.java, intent)
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
        val rows = (list.adapter as SortListAdapter).data
        // Rows are sorted without regard to case, so "alpha Quest" comes before "Host Game". Each
        // row carries its upper-case first letter as its section letter.
        assertEquals(listOf("alpha Quest", "Host Game", "Zed Run"), rows.map { it.name })
        assertEquals(listOf("A", "H", "Z"), rows.map { it.letters })

        // Row 1 is Host Game. Its add button closes the picker; after the looper runs, the home
        // grid holds that game plus the add tile, and the engine holds only com.game.host.
        row(list, 1, R.id.item_app_add).performClick()
        assertTrue(picker.isFinishing)
        idle()
        assertEquals(listOf("Host Game", "Add game"), home.mModAdapter!!.data.map { it.name })
        assertEquals(listOf("com.game.host"), engineApps())

        // An app the host engine cannot run goes to the 64-bit helper through Mod64Utils.
        phoneApp(Mod64Utils.AIBOX_PACKAGENAME, "Helper")
        phoneApp("com.game.big", "Big Game")
        // The helper link is opened and the looper is run before the app list is posted.
        Mod64Utils.instance.connect(app)
        idle()
        // The home screen is expected to react to this LocalAppInfo list posted on EventBus.
        // waitUntil polls because the tile arrives off the main thread.
        EventBus.getDefault().post(arrayListOf(LocalAppInfo("com.game.big", "Big Game", "/data/app/com.game.big/base.apk")))
        waitUntil { home.mModAdapter!!.data.any { it.name == "Big Game" && it.isRemoteApk } }
        assertTrue("com.game.big" in Mod64Utils.instance.appInstallApk)
        // The engine list is unchanged, so Big Game went to the helper only.
        assertEquals(listOf("com.game.host"), engineApps())
    }

    @Test
    fun deleteModeShowsBadgesAndAConfirmedBadgeUninstallsTheAppUntilATouchOutside() {
        engineApp("com.game.keep", "Keep")
        engineApp("com.game.drop", "Drop")
        val home = startHome()
        val adapter = home.mModAdapter!!
        // Child 1 of the action bar is the control that turns on delete mode.
        home.baseBinding!!.mbActionbar.getChildAt(1).performClick()
        idle()
        // Badges are expected on the two app tiles and not on the add tile.
        assertEquals(listOf(true, true, false), adapter.data.indices.map { tile(home, it, R.id.item_app_del).isShown })

        tile(home, 1, R.id.item_app_del).performClick()
        // The confirm dialog is the latest dialog Robolectric recorded, and its text names the app
        // on the tapped tile.
        val dialog = ShadowDialog.getLatestDialog() as TwoBtnDialog
        assertEquals("Delete Drop from the sandbox?", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        assertEquals(listOf("Keep", "Add game"), adapter.data.map { it.name })
        assertEquals(listOf("com.game.keep"), engineApps())

        // A down and up pair sent to the fragment ends delete mode; a long press on any tile
        // starts it again.
        touch(home, MotionEvent.ACTION_DOWN)
        touch(home, MotionEvent.ACTION_UP)
        assertFalse(adapter.isDel)
        tile(home, 0).performLongClick()
        assertTrue(adapter.isDel)
    }

    @Test
    fun appTileStartsTheAdScreenAndExpandTileOpensAllGamesWhoseDeleteUninstalls() {
        (1..16).forEach { engineApp("com.game.a$it", "App $it") }
        saveInstallTimes((1..16).associate { "com.game.a$it" to it * 1000L })
        val home = startHome()
        // With 16 apps the grid shows App 16 to App 3 at positions 0 to 13, the fold tile at 14
        // and the add tile at 15. Tile 0 opens the ad screen.
        tile(home, 0).performClick()
        assertEquals(SandboxExternalAdvActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        tile(home, 14).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SandboxAllGameActivity::class.java.name, intent.component!!.className)
        // The all-games screen lists all 16 apps, newest first, so row 15 is App 1.
        val all = start(SandboxAllGameActivity::class.java, intent)
        val grid = all.findViewById<RecyclerView>(R.id.recycler_view)
        val allAdapter = grid.adapter as MODAppAdapter
        assertEquals((16 downTo 1).map { "App $it" }, allAdapter.data.map { it.name })

        // The long press turns on the badges. The badge on row 15, once confirmed, must drop
        // com.game.a1 from this list, from the engine and from the home grid.
        row(grid, 15).performLongClick()
        row(grid, 15, R.id.item_app_del).performClick()
        (ShadowDialog.getLatestDialog() as TwoBtnDialog).findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        assertEquals(15, allAdapter.data.size)
        assertFalse("com.game.a1" in engineApps())
        assertFalse(home.mModAdapter!!.data.any { it.packageName == "com.game.a1" })
    }

    @Test
    fun overflowMenuOpensThePrivacyPolicyAndTheUserAgreement() {
        val home = startHome()
        // Menu row 0 is expected to open the privacy policy and row 1 the user agreement, each in
        // NativeWebViewActivity with its URL and title as extras.
        for ((position, url, title) in listOf(
            Triple(0, AppInfo2.getPrivacyAgreement(app), "Privacy policy"),
            Triple(1, AppInfo2.getUserAgreement(app), "User agreement"),
        )) {
            // The menu is opened again on each pass, and its list is read from the latest popup
            // window.
            home.baseBinding!!.mbActionbar.modMoreView.performClick()
            idle()
            val menu = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.popup_recyclerview)
            row(menu, position).performClick()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(NativeWebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("url"))
            assertEquals(title, intent.getStringExtra("title"))
        }
    }

    @Test
    fun obbBannerAsksForTheFolderAndHidesOnceAccessIsGranted() {
        val home = startHome()
        val banner = home.baseBinding!!.tvPermission
        assertTrue(banner.isShown)
        banner.performClick()
        val dialog = ShadowDialog.getLatestDialog() as PermissionApplyDialog
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming the banner's dialog asks for a document tree with request code 102. Feeding a
        // granted tree back through onActivityResult then hides the banner.
        val request = shadowOf(home.requireActivity()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.action)
        assertEquals(102, request.requestCode)

        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fobb")
        home.onActivityResult(102, Activity.RESULT_OK, Intent().setData(tree))
        assertFalse(banner.isShown)
    }

    @Test
    fun helperAppsSavedByAnEarlierStartShowOnTheGrid() {
        val saved = ModInstallEntity().apply {
            allModInstallApp = arrayListOf(PackageAppData("com.game.saved").apply { name = "Saved Game"; isRemoteApk = true })
        }
        // The entity is saved as JSON before the home starts, so only the start itself can have
        // loaded it.
        FileUtils.save64AppInfo(app, Gson().toJson(saved))
        val home = startHome()
        waitUntil { home.mModAdapter!!.data.any { it.name == "Saved Game" } }
        // The loaded entry also lands in the static mModDataRemote list.
        assertEquals(listOf("com.game.saved"), BlackboxHomeFragment.mModDataRemote.map { it.packageName })
    }

    /**
     * Builds and resumes a host activity and adds the home to its content view with commitNow, so
     * the fragment is attached when the call returns. It then runs the looper once for the home's
     * posted work.
     */
    private fun startHome(): BlackboxHomeFragment {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        controllers.add(controller)
        val home = BlackboxHomeFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        idle()
        return home
    }

    /**
     * Launches the activity from an intent captured from a tap, so it sees the extras the app set,
     * and records it for tearDown.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(controller)
        idle()
        return controller.get()
    }

    /**
     * Registers an app with Robolectric's package manager. Without an apk, its source path is one
     * made up from the package name.
     */
    private fun phoneApp(pkg: String, label: String, apk: File? = null) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                sourceDir = apk?.path ?: "/data/app/$pkg/base.apk"
            }
        })
    }

    /**
     * Registers the app on the phone and then adds it to engine user 0, the user that engineApps
     * reads.
     */
    private fun engineApp(pkg: String, label: String) {
        phoneApp(pkg, label)
        VirtualCore.instance.addAppToVirtualBox(pkg, true, MutableLiveData(), 0)
    }

    /**
     * Reads engine user 0's apps through LiveData. idle lets the value arrive, and the !! fails
     * the test if no list was posted.
     */
    private fun engineApps(): List<String> {
        val apps = MutableLiveData<List<PackageAppData>>()
        VirtualCore.instance.getVirtualBoxInstallAppList(apps, 0)
        idle()
        return apps.value!!.map { it.packageName }
    }

    /**
     * Stores a map from package to install time as JSON under the key the grid orders by; a larger
     * time sorts earlier.
     */
    private fun saveInstallTimes(times: Map<String, Long>) {
        PreferenceStore.putString("flag_sp_mod_app_install_time", Gson().toJson(times))
    }

    /** A real APK file the host engine can run (package com.game.host; aapt-built from a bare manifest). */
    private fun hostApk(): File = File(app.cacheDir, "host-game.apk").also { file ->
        javaClass.getResourceAsStream("/host-game.apk")!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }

    /**
     * Returns a tile, or a child of it, from the home grid.
     */
    private fun tile(home: BlackboxHomeFragment, position: Int, id: Int = 0): View {
        return row(home.baseBinding!!.virtualRecyclerView, position, id)
    }

    /** The row view at [position] (or its child [id]), scrolled into the laid-out rows. */
    private fun row(list: RecyclerView, position: Int, id: Int = 0): View {
        // A view holder exists only for rows that have been laid out, so the scroll and a looper
        // pass come first; otherwise the !! below fails.
        list.scrollToPosition(position)
        idle()
        val holder = list.findViewHolderForAdapterPosition(position)!!
        return if (id == 0) holder.itemView else holder.itemView.findViewById(id)
    }

    /**
     * Searches the whole content view for the guide's string, so the guide is found wherever it is
     * attached, and null is returned once it is gone.
     */
    private fun guideText(home: BlackboxHomeFragment): View? {
        val content = home.requireActivity().findViewById<ViewGroup>(android.R.id.content)
        val found = ArrayList<View>()
        content.findViewsWithText(found, app.getString(R.string.guide_add_game), View.FIND_VIEWS_WITH_TEXT)
        return found.firstOrNull()
    }

    /**
     * Sends a single event at point (1, 1), with down time and event time both set to now; callers
     * send DOWN and then UP.
     */
    private fun touch(home: BlackboxHomeFragment, action: Int) {
        val now = SystemClock.uptimeMillis()
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
    }

    /**
     * Moves the paused main looper's clock forward, 100 ms by default, running every task that
     * falls due in that span, delayed ones included.
     */
    private fun idle(duration: Duration = Duration.ofMillis(100)) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
    }

    /**
     * Polls up to 100 times, running the looper and then sleeping 20 ms of real time so background
     * threads can finish. That gives about 2 s in all before a last check fails with a message.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }
}
