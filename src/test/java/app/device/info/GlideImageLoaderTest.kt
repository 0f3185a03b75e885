/*
 * Robolectric tests for GlideImageLoader against a local ApiServer that serves files from its data
 * directory. One test checks the downloaded file byte for byte and that loadImage shows the colour
 * placeholder before the bitmap. The other checks that a missing picture yields null. JUnit builds
 * a new instance per test, so each test starts its own server and stops it afterwards.
 */
package app.device.info

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ImageView
import apiserver.ApiServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GlideImageLoaderTest {

    private val server = ApiServer.start()
    /**
     * The server answers this path with www/ads/splash.png under ApiServer.DATA_DIR, the file the
     * first test compares against.
     */
    private val picture = server.baseUrl() + "ads/splash.png"
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = server.stop()

    /** Glide's blocking get() refuses the main thread, so the file is asked for on another. */
    private fun imageFile(uri: String): File? {
        val task = FutureTask { GlideImageLoader().getImageFile(activity, uri) }
        Thread(task).start()
        // Waits at most 20 seconds; a timeout throws and fails the test.
        return task.get(20, TimeUnit.SECONDS)
    }

    @Test
    fun loaderDownloadsThePictureFileAndShowsItAfterThePlaceholder() {
        assertArrayEquals(File(ApiServer.DATA_DIR, "www/ads/splash.png").readBytes(), imageFile(picture)!!.readBytes())

        val view = ImageView(activity)
        activity.setContentView(view)
        GlideImageLoader().loadImage(com.torvenix.chongya.basecommons.R.color.color_f4f4f4, picture, view)
        // Read straight after the call, so the placeholder colour must already be set before the
        // network load lands.
        assertEquals(0xFFF4F4F4.toInt(), (view.drawable as ColorDrawable).color)
        val end = System.currentTimeMillis() + 20_000
        // Each pass idles the main looper so that posted work can run, then sleeps. The loop ends
        // once the bitmap appears or after 20 seconds.
        while (view.drawable !is BitmapDrawable && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(view.drawable is BitmapDrawable)
    }

    @Test
    fun aMissingPictureGivesNoFile() {
        // For a path the server lacks, the loader must return null rather than throw.
        assertNull(imageFile(server.baseUrl() + "ads/none.png"))
    }
}
