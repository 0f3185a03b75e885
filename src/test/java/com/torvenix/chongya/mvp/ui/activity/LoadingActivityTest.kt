/*
 * Drives LoadingActivity under Robolectric against a local ApiServer. The tests check the
 * countdown label, the hand-off to MainActivity or InterceptActivity, the start report, and the ad
 * rotation kept in KvUtils under "ids" and "advObject". Every splash is created through launch(),
 * which records its controller so that stop() can tear each one down before the server stops. API
 * answers arrive on other threads, so await polls the main looper with real sleeps. Countdown
 * steps instead advance Robolectric's paused clock with idleFor.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.os.Looper
import android.view.View
import apiserver.ApiServer
import com.torvenix.chongya.basecommons.base.activity.InterceptActivity
import com.torvenix.chongya.basecommons.utils.KvUtils
import e1.InterceptEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The splash: countdown, skip, the cached ad of the previous start, the launch report and the intercept. */
@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {

    private lateinit var server: ApiServer
    private val started = mutableListOf<ActivityController<LoadingActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    private fun launch() = Robolectric.buildActivity(LoadingActivity::class.java).setup().also { started += it }

    /** Runs the main looper until [value] holds (the API answers on other threads). */
    private fun await(value: () -> Boolean) {
        // The deadline is wall time, 5 s. If the condition never holds, the final assertTrue fails
        // the test.
        val end = System.currentTimeMillis() + 5000
        while (!value() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The real sleep gives the server and worker threads time to answer between looper
            // runs.
            Thread.sleep(20)
        }
        assertTrue(value())
    }

    /**
     * Returns null when the splash has started nothing.
     */
    private fun nextScreen(controller: ActivityController<LoadingActivity>) =
        shadowOf(controller.get()).nextStartedActivity?.component?.className

    @Test
    fun countdownOpensMainAndTheNextStartShowsTheAdCachedBefore() {
        val first = launch()
        val skip = first.get().binding!!.advOpenTimeTv
        // The countdown starts at 3.
        assertEquals("Skip 3", skip.text.toString())
        // A first start has no ad cached from a previous start, so the ad area stays hidden.
        assertEquals(View.GONE, first.get().binding!!.advLayout.visibility)
        await { KvUtils.decodeString("ids") == "101" }
        // Exactly one start report is sent, and its startWay is "1".
        assertEquals("1", server.reports(ApiServer.START_REPORT).single()["startWay"])

        // Two seconds of looper time take the label from 3 to 1, one step per second, and no
        // screen has opened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Skip 1", skip.text.toString())
        assertEquals(null, nextScreen(first))
        // The third second ends the countdown, which opens MainActivity with isLoadData set and
        // finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val main = shadowOf(first.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra("isLoadData", false))
        assertTrue(first.get().isFinishing)

        // The second start shows ad 101, cached by the first, and caches the next one in turn.
        val second = launch()
        assertEquals(View.VISIBLE, second.get().binding!!.advLayout.visibility)
        await { KvUtils.decodeString("ids") == "101,102" }
        assertTrue(KvUtils.decodeString("advObject").contains("\"id\":102"))
    }

    @Test
    fun rotationStartsOverOnceEveryAdWasShown() {
        // Every id is already recorded and the cached ad is the last one, 103, so the next fetch
        // must restart the list at 101.
        KvUtils.encode("ids", "101,102,103")
        KvUtils.encode("advObject", "{\"id\":103}")
        launch()
        await { KvUtils.decodeString("ids") == "101" }
        assertTrue(KvUtils.decodeString("advObject").contains("\"id\":101"))
    }

    @Test
    fun skipAndInterceptLeaveTheSplashAtOnce() {
        val skipped = launch()
        // Skip opens the main screen at once, without advancing the clock.
        skipped.get().binding!!.advOpenTimeTv.performClick()
        assertEquals(MainActivity::class.java.name, nextScreen(skipped))
        skipped.pause().stop().destroy()
        // Cleared so that @After does not destroy this controller a second time.
        started.clear()

        val intercepted = launch()
        EventBus.getDefault().post(InterceptEvent())
        assertEquals(InterceptActivity::class.java.name, nextScreen(intercepted))
        assertTrue(intercepted.get().isFinishing)
        // The countdown no longer opens the main shell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(null, nextScreen(intercepted))
    }
}
