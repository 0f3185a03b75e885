/*
 * Runs the game home feed fragment inside a Robolectric activity against a local ApiServer and
 * checks several things: what the feed lists, how it pages and refreshes, what its rows open and
 * report, when the shared short video plays, which status pages appear, and how download buttons
 * follow download messages. Each test calls startHome to add the fragment to a fresh HostActivity.
 * It then uses await, which runs the paused main looper until the server's answers have reached
 * the adapters. Every hosting activity goes into controllers, so tearDown can take them down
 * newest first before the server stops.
 */
package com.torvenix.chongya.mvp.ui.fragment

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.mvp.ui.adapter.GameHomeMultipleItemRvAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import b2.AppConstants
import com.google.gson.Gson
import com.torvenix.chongya.basecommons.view.CustomLoadMoreView
import com.torvenix.chongya.bean.home.GameHomeModuleEntity
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.download.utils.ACache
import com.torvenix.chongya.mvp.ui.activity.GameMoreActivity
import com.torvenix.chongya.mvp.ui.activity.appdetails.AppDetailsActivity
import com.torvenix.chongya.mvp.ui.adapter.GameCategoryItemAdapter
import com.torvenix.chongya.sandbox.bean.event.ModAloneHomeEvent
import com.torvenix.chongya.vm.GameShortVideoVM
import com.torvenix.mediaplayer.dkplayer.BmVideoView
import com.youth.banner.Banner
import org.greenrobot.eventbus.EventBus
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.downframework.manage.MessageManage
import com.torvenix.downframework.service.DownloadService
import com.torvenix.downframework.weight.AppDetailProgressButton
import download.constants.DownloadConstants.DownloadStatus
import download.constants.DownloadConstants.HandlerMessage
import k2.AppCacheUtils
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameHomeFragmentTest {

    /** Hosts the feed the way the app hosts fragments (in a plain activity here). */
    class HostActivity : AppCompatActivity() {
        /**
         * setTheme comes before super.onCreate so the activity and every view later inflated into
         * it use R.style.AppTheme from the start.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * A var because one test stops the server and starts a new one mid-test; tearDown stops
     * whichever instance is current.
     */
    private lateinit var server: ApiServer
    /**
     * Every activity started by startHome, in start order; startedActivity reads intents from the
     * first one only.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        server = ApiServer.start()
        // The download manager and its records are one per process; each test starts without them.
        DownloadService::class.java.getDeclaredField("manager").apply { isAccessible = true }.set(null, null)
        // Download records that pushAppInfo adds and getAppInfoById reads live in this cache, so
        // after the clear a record exists only once a test's own click or push creates it.
        AppCacheUtils.cache.clear()
    }

    @After
    fun tearDown() {
        // Walks each activity through pause, stop and destroy in that order, newest first; the
        // server is stopped only after all of them.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /** Runs the main looper (and its clock) until [value] gives non-null. */
    private fun <T> await(value: () -> T?): T {
        // The 30 s deadline is wall time; the looper's own clock moves separately, 50 ms per
        // round.
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end) {
            // Advances the main looper's clock by 50 ms and runs everything due by then, so a post
            // delayed by 500 ms runs in the tenth round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            // A real sleep gives network threads time to answer; whatever they post runs in the
            // next round's idle.
            Thread.sleep(20)
        }
        // Reached only when value stayed null for the whole 30 s.
        throw AssertionError("timed out")
    }

    private fun startHome(): GameHomeFragment {
        // setup() drives the activity through create, start and resume, so the fragment is added
        // to a resumed host.
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        controllers.add(controller)
        val home = GameHomeFragment()
        // commitNow adds the fragment synchronously, so its view and binding exist before
        // startHome returns; the idle then runs what its creation posted.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    /**
     * Fails with an exception, not null, if the binding is missing or the adapter is of another
     * type.
     */
    private val GameHomeFragment.feed get() = baseBinding!!.recycler.adapter as GameHomeMultipleItemRvAdapter

    @Test
    fun feedShowsTheServersRowsByTypeAndPagesToTheEnd() {
        // Registers a 1000 ms clip with no preparation delay for this URL, so Robolectric's media
        // player can prepare it instead of rejecting an unknown data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "videos/short.mp4"), ShadowMediaPlayer.MediaInfo(1000, 0))
        val home = startHome()
        val types = await { home.feed.data.map { it!!.itemType }.takeIf { it.isNotEmpty() } }
        // The first page has ten rows, kept in the server's order.
        assertEquals(listOf(2000, 101, 102, 103, 102, 101, 103, 2000, 102, 101), types)
        // Complete, unlike End, leaves the feed able to request another page.
        assertEquals(LoadMoreStatus.Complete, home.feed.loadMoreModule.loadMoreStatus)

        // Scrolling down the first page asks for the next one.
        home.baseBinding!!.recycler.scrollToPosition(home.feed.itemCount - 1)
        // Reaching the last row makes the load-more module fetch; the wait ends once anything past
        // the first ten rows is appended.
        await { home.feed.data.size.takeIf { it > 10 } }
        // The second page has three modules; the one of a type the feed cannot show is left out.
        assertEquals(listOf(102, 103), home.feed.data.drop(10).map { it!!.itemType })
        assertEquals(LoadMoreStatus.End, home.feed.loadMoreModule.loadMoreStatus)

        // Pull to refresh, at the top, starts again from the first page.
        home.baseBinding!!.recycler.scrollToPosition(0)
        home.baseBinding!!.refreshLayout.autoRefresh()
        // A size of exactly 10 shows that the first page replaced the list instead of being
        // appended to the twelve rows.
        await { home.feed.data.takeIf { it.size == 10 } }
        assertEquals(LoadMoreStatus.Complete, home.feed.loadMoreModule.loadMoreStatus)
        assertTrue(home.feed.loadMoreModule.loadMoreView is CustomLoadMoreView)
    }

    /** Lays out and runs what the feed posted (its first play starts 500 ms after the rows arrive). */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * A position that is not laid out gives a null holder, and the cast then throws instead of
     * returning null.
     */
    private fun GameHomeFragment.row(position: Int) =
        baseBinding!!.recycler.findViewHolderForAdapterPosition(position) as BaseViewHolder

    /**
     * Looks up a holder in the row's own nested list, not in the feed.
     */
    private fun BaseViewHolder.inner(position: Int) =
        getView<RecyclerView>(R.id.item_recycler).findViewHolderForAdapterPosition(position) as BaseViewHolder

    /**
     * Each call takes the next intent the first host started, so two taps need two calls.
     */
    private fun startedActivity(): Intent = shadowOf(controllers[0].get()).nextStartedActivity

    /**
     * The 2000dp screen height lets more rows be laid out at once, so row(2) finds a holder.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    fun stripPagesItsOwnAppsOpensMoreAndAGameTapReportsAndOpensDetails() {
        val home = startHome()
        await { home.feed.data.takeIf { it.isNotEmpty() } }
        idle()
        val row = home.row(2)
        val strip = row.getView<RecyclerView>(R.id.item_recycler).adapter as GameCategoryItemAdapter
        // The row came with its first four apps and asked for its second page (of four) itself.
        await { strip.data.takeIf { it.size == 8 && strip.loadMoreModule.loadMoreStatus == LoadMoreStatus.Complete } }
        // Requests the third page by hand, as scrolling the strip to its end would.
        strip.loadMoreModule.loadMoreToLoading()
        // The third page holds one app: paging ends.
        await { strip.data.takeIf { strip.loadMoreModule.loadMoreStatus == LoadMoreStatus.End } }
        // Four, four and one apps across the three pages give ids 1 to 9, in page order.
        assertEquals((1..9).toList(), strip.data.map { it.id })
        assertEquals(LoadMoreStatus.End, strip.loadMoreModule.loadMoreStatus)

        row.getView<View>(R.id.item_more).performClick()
        val more = startedActivity()
        assertEquals(GameMoreActivity::class.java.name, more.component!!.className)
        assertEquals("New games", more.getStringExtra("title"))
        assertEquals(3, more.getIntExtra("dataId", 0))

        // The strip's second app has id 2, so the intent extra and the reported appId are both the
        // string "2".
        row.inner(1).itemView.performClick()
        val details = startedActivity()
        assertEquals(AppDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("2", details.getStringExtra("appId"))
        // singleOrNull keeps the wait going until exactly one detail report has arrived; a second
        // report would also keep it waiting until the timeout.
        assertEquals("2", await { server.reports(ApiServer.DETAIL_REPORT).singleOrNull() }["appId"])

        // A refresh rebinds the row to a new strip, which keeps one scroll listener.
        home.baseBinding!!.refreshLayout.autoRefresh()
        // Waits until the row at position 2 holds a different adapter instance from the one read
        // before the refresh.
        await { home.row(2).getView<RecyclerView>(R.id.item_recycler).adapter.takeIf { it !== strip } }
        // Reads RecyclerView's private list of scroll listeners; a size of 1 shows the old strip's
        // listener was not left attached next to the new one.
        val listeners = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }
        assertEquals(1, (listeners.get(home.row(2).getView<RecyclerView>(R.id.item_recycler)) as List<*>).size)

        // The details page shows its layout; "more" lists the row's apps page by page.
        assertNotNull(Robolectric.buildActivity(AppDetailsActivity::class.java, details).setup().get().binding)
        val moreScreen = Robolectric.buildActivity(GameMoreActivity::class.java, more).setup().get()
        val list = moreScreen.findViewById<RecyclerView>(R.id.recycler_view).adapter as GameCategoryItemAdapter
        await { list.data.takeIf { it.isNotEmpty() } }
        assertEquals("New games", moreScreen.findViewById<TextView>(R.id.tv_title).text)
        // The same nine ids as the strip, with paging ended after the last page.
        assertEquals((1..9).toList(), list.data.map { it.id })
        assertEquals(LoadMoreStatus.End, list.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun bannerTapOpensItsLinkAndReportsTheApp() {
        val home = startHome()
        await { home.feed.data.takeIf { it.isNotEmpty() } }
        idle()
        val banner = home.row(0).getView<Banner<*, *>>(R.id.banner)
        // ViewPager2 holds its pages in a RecyclerView as its first child; the holder at
        // currentItem is the page on screen.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView.performClick()

        val opened = startedActivity()
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The banner's link opens as a VIEW intent on the server's policy page, and the tap also
        // reports app 1.
        assertEquals(server.baseUrl() + "docs/en/policy.html", opened.dataString)
        assertEquals("1", await { server.reports(ApiServer.DETAIL_REPORT).singleOrNull() }["appId"])
    }

    @Test
    fun firstFullyVisibleDownloadRowPlaysItsVideoMutedUntilPaused() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "videos/short.mp4"), ShadowMediaPlayer.MediaInfo(1000, 0))
        val home = startHome()
        await { home.feed.data.takeIf { it.isNotEmpty() } }
        idle()
        // The banner row is first: nothing plays until the download row becomes the first fully visible one.
        assertTrue(server.reports(ApiServer.DISPLAY_REPORT).isEmpty())
        val recycler = home.baseBinding!!.recycler
        (recycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(1, 1)
        idle()
        recycler.smoothScrollBy(0, 1)
        // App 4 is the first game of the download row, so its display report comes first.
        assertEquals("4", await { server.reports(ApiServer.DISPLAY_REPORT).firstOrNull() }["appId"])

        val container = home.row(1).inner(0).getView<FrameLayout>(R.id.player_container)
        // One video view is kept in VideoViewManager under this key; assertSame shows it was moved
        // into the first game's player container rather than copied.
        val video = VideoViewManager.instance().get(AppConstants.GAME_SHORT_VIDEO) as BmVideoView
        assertSame(container, video.parent)
        assertTrue(video.isMute)
        assertEquals(VideoView.STATE_PLAYING, video.currentPlayState)

        // Swiping the row to its next game plays that one's video.
        home.row(1).getView<RecyclerView>(R.id.item_recycler).smoothScrollToPosition(1)
        // The second report names app 5, and the same video view is then found inside that game's
        // container.
        assertEquals("5", await { server.reports(ApiServer.DISPLAY_REPORT).getOrNull(1) }["appId"])
        assertSame(home.row(1).inner(1).getView<FrameLayout>(R.id.player_container), video.parent)

        // Pausing the host activity stops playback, which leaves the player idle and takes it out
        // of its container.
        controllers[0].pause()
        idle()
        assertEquals(VideoView.STATE_IDLE, video.currentPlayState)
        assertNull(video.parent)
    }

    /** The shown LoadSir page's texts ("" when the feed itself shows). */
    private fun GameHomeFragment.page(): String {
        // The page is read from the frame that holds the refresh layout: a second child in it is
        // the shown page.
        val frame = baseBinding!!.refreshLayout.parent as ViewGroup
        if (frame.childCount < 2) return ""
        val texts = ArrayList<String>()
        // Depth first, in child order, so texts join in layout order, for example the failure
        // text, then the retry text.
        fun walk(v: View) {
            if (v is TextView) texts.add(v.text.toString())
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(frame.getChildAt(1))
        return texts.joinToString(" ")
    }

    @Test
    fun cachedFeedShowsFirstThenFailurePagesAndReloadOnTap() {
        val app = RuntimeEnvironment.getApplication()
        val cached = listOf(GameHomeMultipleTypeModel(dataId = 3, title = "Cached", itemType = 102))
        // Cached with a 300 s lifetime before the fragment starts, so the feed can show it right
        // away.
        ACache.get(app).put("Home_Banner_data", Gson().toJson(cached), 300)
        // With the server stopped, the fragment's own request fails after the cached rows are
        // shown.
        server.stop()
        val home = startHome()
        // No await: the cached rows are already in the adapter when startHome returns.
        assertEquals(listOf("Cached"), home.feed.data.map { it!!.title })
        // The server is down while the network is up: the error page.
        assertEquals(app.getString(R.string.page_load_failure) + " " + app.getString(R.string.page_retry),
            await { home.page().takeIf { it.contains(app.getString(R.string.page_retry)) } })

        // Uses the fragment's ViewModelStore; LiveData.setValue on the main thread reaches active
        // observers before it returns, so each page check below can follow directly.
        val vm = ViewModelProvider(home)[GameShortVideoVM::class.java]
        // With no active network, a null result shows the network-error page instead of the
        // failure page seen above.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        vm.layoutLiveData.value = null
        assertTrue(home.page().startsWith(app.getString(R.string.page_net_work_error)))
        // An empty list shows the no-data page rather than an empty feed.
        vm.layoutLiveData.value = emptyList()
        assertEquals(app.getString(R.string.page_no_data), home.page())

        // A tap on the page shows loading and loads again, now from the server.
        server = ApiServer.start()
        val frame = home.baseBinding!!.refreshLayout.parent as ViewGroup
        frame.getChildAt(1).performClick()
        // The loading page appears as part of the tap itself, before any answer arrives.
        assertEquals(app.getString(R.string.page_loading), home.page())
        await { home.feed.data.takeIf { it.size == 10 } }
        assertEquals("", home.page())
        // What the server sent is kept for the next start, 300 s.
        assertEquals(10, Gson().fromJson(ACache.get(app).getAsString("Home_Banner_data"), Array<GameHomeMultipleTypeModel>::class.java).size)
    }

    @Test
    fun aShortFirstPageEndsPagingAndHidesTheFooterUnderThreeRows() {
        val home = startHome()
        await { home.feed.data.takeIf { it.isNotEmpty() } }
        val vm = ViewModelProvider(home)[GameShortVideoVM::class.java]
        val module = GameHomeModuleEntity(dataId = 3, type = 102, title = "Only", showSize = 4)
        // With two modules paging ends and the end footer is hidden; with three, it still ends but
        // the footer shows.
        vm.layoutLiveData.value = listOf(module, module)
        assertEquals(LoadMoreStatus.End, home.feed.loadMoreModule.loadMoreStatus)
        assertTrue(home.feed.loadMoreModule.isLoadEndMoreGone)
        vm.layoutLiveData.value = listOf(module, module, module)
        assertEquals(LoadMoreStatus.End, home.feed.loadMoreModule.loadMoreStatus)
        assertTrue(!home.feed.loadMoreModule.isLoadEndMoreGone)
        // A failed further page keeps the list and offers a retry.
        vm.layoutLiveDataLoadMore.value = null
        assertEquals(3, home.feed.data.size)
        assertEquals(LoadMoreStatus.Fail, home.feed.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun onlyTheFirstModAloneHomeEventRebindsTheFeed() {
        val home = startHome()
        await { home.feed.data.takeIf { it.isNotEmpty() } }
        var rebinds = 0
        // onChanged fires only for whole-list notifications, not for item-range ones, so rebinds
        // counts full rebinds from here on.
        home.feed.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                rebinds++
            }
        })
        EventBus.getDefault().post(ModAloneHomeEvent())
        EventBus.getDefault().post(ModAloneHomeEvent())
        assertEquals(1, rebinds)
    }

    /**
     * The outer button's first child is the basecommons button of the same simple name; its
     * tvAppStatus text is the label shown.
     */
    private fun AppDetailProgressButton.label() =
        (getChildAt(0) as com.torvenix.chongya.basecommons.weight.AppDetailProgressButton).binding!!.tvAppStatus.text.toString()

    @Test
    fun downloadButtonStartsPausesAndResumesTheGameThenInstallsAndLaunchesIt() {
        // Registers an installer activity for the APK MIME type, so the VIEW intent for the
        // finished package resolves.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val installer = ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart")
        pm.addActivityIfNotPresent(installer)
        pm.addIntentFilterForActivity(installer, IntentFilter(Intent.ACTION_VIEW).apply { addDataType("application/vnd.android.package-archive") })
        // FileProvider keeps the storage root of the first test that used it; this test's is another.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val home = startHome()
        await { home.feed.data.takeIf { it.isNotEmpty() } }
        idle()
        // The first download row's first game is app 4.
        val button = home.row(1).inner(0).getView<AppDetailProgressButton>(R.id.btn_download)
        // The label before any tap, with no download record yet.
        assertEquals("下载", button.label())

        // The first tap starts the download and the second pauses it; after that the record
        // reports CANCEL and the button shows its resume label.
        button.performClick()
        button.performClick()
        // The first tap created the record under app id 4; the !! fails the test if it is absent.
        val record = AppCacheUtils.getAppInfoById(4)!!
        assertEquals(server.baseUrl() + "apk/demogame.apk", record.downloadUrl)
        await { button.label().takeIf { it == "继续" } }
        assertEquals(DownloadStatus.CANCEL, record.downloadStatus)

        // A third tap resumes the download, which runs to progress 100 and the install label.
        button.performClick()
        await { button.label().takeIf { it == "安装" } }
        assertEquals(100, record.progress)

        // The installer was dismissed: a tap on "install" opens it again; once installed, a tap launches.
        await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        Thread.sleep(250)
        button.performClick()
        await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        pm.installPackage(PackageInfo().apply {
            packageName = "com.example.demogame"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.demogame" }
            lastUpdateTime = System.currentTimeMillis() + 1
        })
        // A launcher activity for the installed package, so a launch intent for it resolves and
        // the button switches to its launch label.
        val game = ComponentName("com.example.demogame", "com.example.demogame.Main")
        pm.addActivityIfNotPresent(game)
        pm.addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        await { button.label().takeIf { it.startsWith("启动") } }
        button.performClick()
        // The tap starts the game's Main component from the host activity.
        assertEquals(game, shadowOf(controllers[0].get()).nextStartedActivity.component)
    }

    /**
     * The 3000dp screen height lets row 5 be laid out along with row 1.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    fun progressReachesTheButtonOfItsOwnGameOnly() {
        val home = startHome()
        await { home.feed.data.takeIf { it.isNotEmpty() } }
        idle()
        // setUp cleared the manager, so this call makes a new one for this test.
        val messages = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication()).messageManage
        // Row 5 is the second download row; its first game is app 11. Row 1's first is app 4.
        val eleven = home.row(5).inner(0).getView<AppDetailProgressButton>(R.id.btn_download)
        val four = home.row(1).inner(0).getView<AppDetailProgressButton>(R.id.btn_download)
        val record = AppDownloadInfoEntity().apply {
            appId = 11
            versionCode = 111
            downloadStatus = DownloadStatus.LOADING
            progress = 40
        }
        // The record is cached before the message because, as checked below, buttons ignore
        // progress for apps with no record.
        AppCacheUtils.pushAppInfo(record)
        messages.sendMessage(HandlerMessage.PROGRESS_UPDATE, record)
        idle()
        // Only app 11's button shows 40%; app 4's keeps its first label.
        assertEquals("40%", eleven.label())
        assertEquals("下载", four.label())

        record.downloadStatus = DownloadStatus.FAILURE
        messages.sendMessage(HandlerMessage.PROGRESS_EXCEPTION, record)
        idle()
        // A failure message turns the label into the retry text.
        assertEquals("重试", eleven.label())

        // An app without a download record is not updated; a deleted record is shown as it is.
        val other = AppDownloadInfoEntity().apply {
            appId = 4
            versionCode = 104
            downloadStatus = DownloadStatus.LOADING
            progress = 70
        }
        // App 4 has no cached record, so this 70% update changes nothing.
        messages.sendMessage(HandlerMessage.PROGRESS_UPDATE, other)
        idle()
        assertEquals("下载", four.label())
        messages.sendMessage(MessageManage.APP_DELETE, other)
        idle()
        assertEquals("70%", four.label())
    }
}
