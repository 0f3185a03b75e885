/*
 * Checks that SystemDownloader enqueues one request with the platform DownloadManager and calls
 * its notifier only when a completion broadcast carries its own download id. Under Robolectric the
 * shadow download manager records the request, and the test reads the enqueued id back through a
 * query. It then sends a broadcast with another id, followed by one with the matching id.
 * Broadcasts reach receivers only when the main looper is idled, so each send is followed by
 * idle() before anything is asserted.
 */
package com.torvenix.chongya.download.utils

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SystemDownloaderTest {

    @Test
    fun theSystemDownloadFinishesOnTheCompletionBroadcast() {
        val app = RuntimeEnvironment.getApplication()
        val target = Uri.fromFile(File(app.cacheDir, "game.apk"))
        val downloader = SystemDownloader(app, "http://127.0.0.1:18631/apk/demogame.apk", "Demo", target)
        // Each notifier call is stored as a three-element list, so the order and values of every
        // call can be compared in a single assertEquals.
        val notices = ArrayList<List<Int>>()
        downloader.setDownloadNotifier { type, arg1, arg2 -> notices.add(listOf(type, arg1, arg2)) }
        downloader.start()
        assertTrue(downloader.isValid())
        val dm = shadowOf(app.getSystemService(DownloadManager::class.java))
        // One start enqueues exactly one request.
        assertEquals(1, dm.requestCount)

        // Another system download's completion leaves this one running.
        val id = app.getSystemService(DownloadManager::class.java).query(DownloadManager.Query())
            .use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) }
        // id + 1 cannot be the only enqueued id, so nothing may be reported unless the downloader
        // filters on EXTRA_DOWNLOAD_ID.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<List<Int>>(), notices)

        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()

        // The matching broadcast produces exactly one notifier call, with the triple 3, 1, 1.
        assertEquals(listOf(listOf(3, 1, 1)), notices)
    }
}
