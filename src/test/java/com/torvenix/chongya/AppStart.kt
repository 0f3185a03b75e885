package com.torvenix.chongya

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import apiserver.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app the way its host does (README: "Start the app"); kept out of the normal test run
 * by its name. Robolectric creates the Application; this launches the launcher activity through
 * the launcher intent, runs the main looper on, follows each activity started, prints each one
 * reached and saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = ApiServer.start()
        try {
            launch()
        } finally {
            server.stop()
        }
    }

    private fun launch() {
        val app = RuntimeEnvironment.getApplication()
        println("Application created: ${app.javaClass.name}")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).firstOrNull()
        if (info == null) {
            println("No launcher activity is declared yet.")
            return
        }
        val screens = File("target/screens").apply { mkdirs() }
        var intent: Intent? = launcher.setClassName(app, info.activityInfo.name)
        var reached = 0
        while (intent != null && reached < MAX_SCREENS) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SECONDS_PER_SCREEN))
            reached++
            println("Activity reached: ${cls.name}")
            save(activity, File(screens, "${reached}-${cls.simpleName}.png"))
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun save(activity: Activity, file: File) {
        val view = activity.window.decorView
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: ${file.path}")
    }

    companion object {
        const val MAX_SCREENS = 6
        const val SECONDS_PER_SCREEN = 5L
    }
}
