/*
 * Exercises HistoryVersionsActivity against a local ApiServer. The version list loads, each row's
 * AppDetailProgressButton runs its own download through DownloadService's manager, and failures
 * and version switches show on the right row. setUp clears DownloadService's static "manager"
 * field by reflection and empties AppCacheUtils.cache, so no download state carries over from an
 * earlier test. await advances the main looper in 50 ms steps and returns the first non-null
 * value, failing after 30 s. That bound leaves room for a real download and the installer's read
 * of the file.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.weight.AppDetailProgressButton as ProgressButton
import com.torvenix.chongya.mvp.ui.adapter.HistoryVersionsAdapter
import com.torvenix.downframework.service.DownloadService
import com.torvenix.downframework.weight.AppDetailProgressButton
import download.constants.DownloadConstants.DownloadStatus
import download.constants.DownloadConstants.HandlerMessage
import k2.AppCacheUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HistoryVersionsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = ApiServer.start()
        // The static field is set to null through reflection, with access forced open, because it
        // is not reachable otherwise.
        DownloadService::class.java.getDeclaredField("manager").apply { isAccessible = true }.set(null, null)
        AppCacheUtils.cache.clear()
    }

    @After
    fun tearDown() = server.stop()

    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Callers pass takeIf, which turns an unmet condition into null, so polling goes on
            // until it holds.
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Every screen opens with versionCode "101" and the given appId in its intent.
     */
    private fun open(appId: Int) = Robolectric.buildActivity(HistoryVersionsActivity::class.java,
        Intent(app, HistoryVersionsActivity::class.java).putExtra("appId", appId).putExtra("versionCode", "101")).setup().get()

    /**
     * Works only for rows the RecyclerView has laid out, since findViewHolderForAdapterPosition
     * returns null for others and the cast would then fail.
     */
    private fun HistoryVersionsActivity.button(row: Int) =
        (binding!!.recyclerView.findViewHolderForAdapterPosition(row) as BaseViewHolder).getView<AppDetailProgressButton>(R.id.btn_download)

    /**
     * The status text lives on the inner basecommons ProgressButton, which is child 0 of the
     * downframework wrapper.
     */
    private fun AppDetailProgressButton.label() = (getChildAt(0) as ProgressButton).binding!!.tvAppStatus.text.toString()

    @Test
    fun listsTheAppsVersionsEachWithItsOwnDownload() {
        val screen = open(1)
        val list = screen.binding!!.recyclerView.adapter as HistoryVersionsAdapter
        await { list.data.takeIf { it.isNotEmpty() } }
        // A further 100 ms of looper time passes before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("1.0.0", "1.1.0", "1.2.0"), list.data.map { it.androidPackage!!.version })

        // The second version's download: its record names that version, and only its row shows it.
        screen.button(1).performClick()
        val record = AppCacheUtils.getAppInfoById(1)!!
        // Row 1 maps to versionCode 11 and row 0 to 10. The app's single cache record takes the
        // version of the row tapped last.
        assertEquals(11, record.versionCode)
        // Waits for the install or launch label on row 1, while row 0 keeps the plain download
        // label.
        await { screen.button(1).label().takeIf { it == "安装" || it.startsWith("启动") } }
        assertEquals("下载", screen.button(0).label())
        // The installer has read the file's package into the record.
        await { record.takeIf { it.packageName == "com.example.demogame" } }

        // A failure shows retry on its row.
        record.downloadStatus = DownloadStatus.FAILURE
        // The failure is delivered as a PROGRESS_EXCEPTION message carrying the record, whose
        // status was set to FAILURE first.
        DownloadService.getDownloadManager(app).messageManage.sendMessage(HandlerMessage.PROGRESS_EXCEPTION, record)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("重试", screen.button(1).label())

        // Another version's tap ends this one's download, which shows "download" again, and starts its own.
        screen.button(0).performClick()
        val other = AppCacheUtils.getAppInfoById(1)!!
        assertEquals(10, other.versionCode)
        await { screen.button(0).label().takeIf { it == "安装" || it.startsWith("启动") } }
        assertEquals("下载", screen.button(1).label())
        // After the switch, the manager's list holds only the new version's record.
        assertEquals(listOf(other), DownloadService.getDownloadManager(app).downloadInfoList)

        // Back closes the screen.
        screen.binding!!.actionBarBack.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFailedLoadLeavesTheListEmptyAndShown() {
        // With the server down before the screen opens, the load fails. The test waits for that
        // failure's log entry under the view model's tag.
        server.stop()
        val screen = open(2)
        await { ShadowLog.getLogsForTag("HistoryVersionsVM").firstOrNull() }
        shadowOf(Looper.getMainLooper()).idle()
        // A failed load still shows the list, with no items.
        assertEquals(0, screen.binding!!.recyclerView.adapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.binding!!.recyclerView.visibility)
    }
}
