package com.torvenix.chongya.download.bean

import apiserver.ApiServer
import c2.DownloadCallback
import com.torvenix.chongya.download.utils.DownloadTask
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TaskHandlerTest {
    private val server = ApiServer.start()
    private val path = "apk/demogame.apk"
    private val served = Files.readAllBytes(Paths.get(ApiServer.DATA_DIR, path))

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun aPausedDownloadResumesFromItsSavedBlocks() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "dl").apply { mkdirs() }
        val cfg = File(dir, "game.apk.tmp")
        val entity = TaskEntity(server.baseUrl() + path, dir.path, "game.apk")
        val paused = CountDownLatch(1)
        lateinit var first: TaskHandler
        first = TaskHandler(entity, object : Callback() {
            override fun onLoading(current: Int, total: Int) {
                if (current == 30) first.cancel()
            }

            override fun onCancelled() = paused.countDown()
        }, null, cfg, 100).download()
        paused.await(20, TimeUnit.SECONDS)
        assertEquals(4, entity.getTaskStatus())
        // Blocks 0-28 were saved by the last progress before the pause.
        Thread.sleep(200)
        assertEquals(29, DownloadTask.readFromFile(cfg)!!.size())

        val asked = server.ranges(path).size
        val done = CountDownLatch(1)
        TaskHandler(entity, object : Callback() {
            override fun onResponse(result: Any?) = done.countDown()
        }, DownloadTask.readFromFile(cfg), cfg, 100).download()
        done.await(20, TimeUnit.SECONDS)

        val block = (served.size + 99) / 100
        val blocks = (served.size + block - 1) / block
        val expected = listOf(null) + (29 until blocks).map { "bytes=${it * block}-${minOf(served.size, (it + 1) * block) - 1}" }
        assertEquals(expected, server.ranges(path).drop(asked))
        assertEquals(5, entity.getTaskStatus())
        assertArrayEquals(served, File(dir, "game.apk").readBytes())
        // The resume state goes right after the finish is reported.
        val end = System.currentTimeMillis() + 5000
        while (cfg.exists() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertFalse(cfg.exists())
    }

    private open class Callback : DownloadCallback<Any> {
        override fun onLoading(current: Int, total: Int) {}
        override fun onLoadingSpeed(bytesPerSecond: Long, fileLength: Long) {}
        override fun onFailure(error: Throwable?, code: Int, message: String?) {}
        override fun onResponse(result: Any?) {}
        override fun onCancelled() {}
    }
}
