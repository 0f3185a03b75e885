/*
 * Runs whole downloads through DownloadHelper and the process-wide DownloadManager against a local
 * ApiServer that serves apk/demogame.apk. setUp clears the manager singleton by reflection so each
 * test's application gets its own, then registers an observer that copies every message the
 * screens would get into told. Each test starts a record, waits on told with waitUntil while the
 * main looper idles, and then checks the file written, the resume file, the saved records and the
 * Range headers the server logged. The tests cover a full run, a pause and resume, a cancel, a
 * missing file and the install of an ordinary app.
 */
package com.torvenix.downframework.manage

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.core.content.FileProvider
import app.device.info.PreferenceStore
import apiserver.ApiServer
import c2.DownloadCallback
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.google.gson.Gson
import com.torvenix.chongya.download.utils.DownloadTask
import com.torvenix.chongya.basecommons.R
import com.torvenix.downframework.weight.AppDetailProgressButton
import com.torvenix.downframework.service.DownloadService
import com.torvenix.downframework.utils.AppUtil
import download.constants.DownloadConstants.DownloadPaths
import download.constants.DownloadConstants.DownloadStatus
import download.constants.DownloadConstants.HandlerMessage
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import q2.DownloadHelper
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer
    private lateinit var manager: DownloadManager
    /** What the screens were told: (what, downloadStatus, appStatus). */
    private val told = CopyOnWriteArrayList<Triple<Int, Int, Int>>()
    /**
     * The bytes the server reads from its data directory, which every finished download must
     * match.
     */
    private val served = Files.readAllBytes(Paths.get(ApiServer.DATA_DIR, "apk/demogame.apk"))

    @Before
    fun setUp() {
        server = ApiServer.start()
        // The manager is one per process; each test's application gets its own.
        DownloadService::class.java.getDeclaredField("manager").apply { isAccessible = true }.set(null, null)
        // It is fetched after the field is cleared, so the manager is built with this test's
        // application.
        manager = DownloadService.getDownloadManager(app)
        // The cast assumes every message carries an AppDownloadInfoEntity. The statuses are copied
        // at the moment of the message because the entity keeps changing afterwards.
        manager.messageManage.register(object : MessageManage.Observer {
            override fun onMessage(what: Int, obj: Any?) {
                val info = obj as AppDownloadInfoEntity
                told.add(Triple(what, info.downloadStatus, info.appStatus))
            }
        })
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private val path = "apk/demogame.apk"
    /**
     * The block size rounds up so that a hundred blocks cover the file. For 1,050 bytes the block
     * is (1050+99)/100 = 11, and blocks() gives (1050+10)/11 = 96.
     */
    private val block = (served.size + 99) / 100

    /** The blocks the served file is cut into: a hundred, less those the rounding leaves empty. */
    private fun blocks() = (served.size + block - 1) / block

    /**
     * The inclusive Range header expected for one block, with the last block clipped to the file.
     * For 1,050 bytes and 11-byte blocks, block 95 gives bytes=1045-1049.
     */
    private fun range(block: Int) = "bytes=${block * this.block}-${minOf(served.size, (block + 1) * this.block) - 1}"

    /**
     * An unsaved record pointing at a file under the server's apk/ path. Type 1 is a mod and type
     * 0 an ordinary app, as in DownloadUtils.
     */
    private fun record(appId: Long, type: Int, file: String = "demogame.apk") = AppDownloadInfoEntity().apply {
        this.appId = appId
        this.type = type
        downloadUrl = server.baseUrl() + "apk/" + file
    }

    /**
     * Fails with the named wait after 20 s. The last idle delivers anything posted during the
     * final check.
     */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aDownloadRunsToTheEndAndTheFileIsTheServedOne() {
        val info = record(501, type = 1)
        DownloadHelper.startDownload(app, info, null)
        waitUntil("the end") { told.any { it.second == DownloadStatus.SUCCESS } }

        assertEquals(100, info.progress)
        // The file is named after the appId under ExampleStoreFiles on external storage.
        assertEquals(File(Environment.getExternalStorageDirectory(), "ExampleStoreFiles/501.apk").path, info.apkSavedPath)
        assertArrayEquals(served, File(info.apkSavedPath!!).readBytes())
        // The resume state goes right after the finish is reported.
        waitUntil("the resume state deleted") { !File(info.apkSavedPath + DownloadPaths.SUFFIX_TMP).exists() }
        // distinct keeps the order in which each status first appeared, so this checks which
        // progress statuses came and their order.
        val statuses = told.filter { it.first == HandlerMessage.PROGRESS_UPDATE }.map { it.second }.distinct()
        assertEquals(listOf(DownloadStatus.WAITING, DownloadStatus.LOADING, DownloadStatus.SUCCESS), statuses)
        assertTrue(manager.downloadInfoList.contains(info))
        // The finished record is saved for the next start.
        val saved = Gson().fromJson(PreferenceStore.getString("download_info_records"), Array<AppDownloadInfoEntity>::class.java)
        assertEquals(DownloadStatus.SUCCESS, saved.single { it.appId == 501L }.downloadStatus)
        // The length was asked for, then every block with a Range request.
        assertEquals(listOf(null) + (0 until blocks()).map { range(it) }, server.ranges(path))
    }

    @Test
    fun aPausedDownloadResumesFromItsSavedBlocks() {
        val info = record(505, type = 1)
        DownloadHelper.startDownload(app, info, object : Callback() {
            override fun onLoading(current: Int, total: Int) {
                // current counts the blocks done, so the pause falls while block 30 is under way.
                if (current == 30) manager.pauseDownload(info)
            }
        })
        waitUntil("the pause") { told.any { it.second == DownloadStatus.CANCEL } }
        // For 96 blocks this is 3000/96 = 31.
        assertEquals(30 * 100 / blocks(), info.progress)
        // Blocks 0-28 were saved by the last progress before the pause.
        Thread.sleep(200)
        // The sleep gives the background write of the resume state time to finish before the file
        // is read.
        assertEquals(29, DownloadTask.readFromFile(File(info.apkSavedPath + DownloadPaths.SUFFIX_TMP))!!.size())

        // The number of requests logged before the resume, so drop(asked) keeps only the resumed
        // ones.
        val asked = server.ranges(path).size
        DownloadHelper.startDownload(app, info, null)
        waitUntil("the end") { told.any { it.second == DownloadStatus.SUCCESS } }

        // The resume asks for the length again and then starts at block 29, the first block
        // missing from the saved state.
        assertEquals(listOf(null) + (29 until blocks()).map { range(it) }, server.ranges(path).drop(asked))
        assertArrayEquals(served, File(info.apkSavedPath!!).readBytes())
    }

    @Test
    fun cancelStopsTheDownloadAndDeletesItsFilesAndRecord() {
        val info = record(502, type = 1)
        DownloadHelper.startDownload(app, info, object : Callback() {
            override fun onLoading(current: Int, total: Int) {
                // The cancel is issued from inside the progress callback at block 10.
                if (current == 10) manager.cancelDownload(info)
            }
        })
        waitUntil("the delete") { told.any { it.first == MessageManage.APP_DELETE } }

        // After the cancel the record is back at DOWNLOAD, and the delete message carried that
        // status with appStatus 0.
        assertEquals(DownloadStatus.DOWNLOAD, info.downloadStatus)
        assertTrue(told.contains(Triple(MessageManage.APP_DELETE, DownloadStatus.DOWNLOAD, 0)))
        // The files are removed off the test thread, so the checks wait briefly first.
        Thread.sleep(200)
        assertFalse(File(info.apkSavedPath!!).exists())
        assertFalse(File(info.apkSavedPath + DownloadPaths.SUFFIX_TMP).exists())
        assertFalse(manager.downloadInfoList.any { it.appId == 502L })
    }

    @Test
    fun aMissingFileEndsInFailureWithCode302() {
        // The server has no such file, so the download must fail.
        val info = record(503, type = 1, file = "missing.apk")
        val codes = CopyOnWriteArrayList<Int>()
        DownloadHelper.startDownload(app, info, object : Callback() {
            override fun onFailure(error: Throwable?, code: Int, message: String?) {
                codes.add(code)
            }
        })
        waitUntil("the failure") { told.any { it.first == HandlerMessage.PROGRESS_EXCEPTION } }

        // Exactly one failure is reported, with code 302.
        assertEquals(listOf(302), codes)
        assertEquals(DownloadStatus.FAILURE, info.downloadStatus)
    }

    @Test
    fun anOrdinaryAppIsInstalledAfterItsDownloadAndItsRecordShowsLaunch() {
        // FileProvider keeps the storage root of the first test that used it; this test's is another.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val pm = shadowOf(app.packageManager)
        // Registering an installer activity that takes ACTION_VIEW for APKs lets the install
        // intent resolve.
        val installer = ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart")
        pm.addActivityIfNotPresent(installer)
        pm.addIntentFilterForActivity(installer, IntentFilter(Intent.ACTION_VIEW).apply {
            addDataType("application/vnd.android.package-archive")
        })
        val info = record(504, type = 0)
        DownloadHelper.startDownload(app, info, null)

        // The system installer is opened on the file; the package then appears.
        var opened: Intent? = null
        // Keeps the first activity started, which is the installer opened on the downloaded file.
        waitUntil("the installer") { shadowOf(app).nextStartedActivity?.also { opened = it } != null }
        assertEquals("application/vnd.android.package-archive", opened!!.type)
        assertEquals("com.torvenix.chongya.FileProvider", opened!!.data!!.authority)
        // Adds the package to the shadow package manager, as if the user had finished the install.
        pm.installPackage(PackageInfo().apply {
            packageName = "com.example.demogame"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.demogame" }
            lastUpdateTime = System.currentTimeMillis() + 1
        })
        // appStatus 2 is what the button shows as launch.
        waitUntil("launch") { told.any { it.third == 2 } }

        assertEquals(2, info.appStatus)
        assertEquals("com.example.demogame", info.packageName)
        // The PackageInfo installed above sets no version, so these values are not taken from it.
        assertEquals("1.2", info.version)
        assertEquals(3, info.versioncode)
        // The APK is deleted once the package is installed.
        assertFalse(File(info.apkSavedPath!!).exists())
        val button = AppDetailProgressButton(app).apply { updateStatus(info) }
        assertEquals("启动", button.findViewById<TextView>(R.id.tv_app_status).text.toString())

        // The direct install hands its file through the FileProvider too; an app with no launcher starts nothing.
        AppUtil.installApk(app, File(info.apkSavedPath!!))
        // The installer intent is the next activity started, and it is served through the same
        // FileProvider authority.
        assertEquals("com.torvenix.chongya.FileProvider", shadowOf(app).nextStartedActivity.data!!.authority)
        AppUtil.startApp(app, "com.example.none")
        // The package has no launcher activity, so nothing is started and the queue stays empty.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * A base that does nothing, so each test overrides only the callback it needs.
     */
    private open class Callback : DownloadCallback<File> {
        override fun onLoading(current: Int, total: Int) {}
        override fun onLoadingSpeed(bytesPerSecond: Long, fileLength: Long) {}
        override fun onFailure(error: Throwable?, code: Int, message: String?) {}
        override fun onResponse(result: File?) {}
        override fun onCancelled() {}
    }
}
