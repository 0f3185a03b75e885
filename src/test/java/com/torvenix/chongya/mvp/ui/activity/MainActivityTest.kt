package com.torvenix.chongya.mvp.ui.activity

import com.torvenix.chongya.R
import com.torvenix.chongya.blackbox.view.BlackboxHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The main shell: it hosts the sandbox home, and Back twice within 2 s exits. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun hostsTheSandboxHomeAndExitsOnASecondBackWithinTwoSeconds() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is BlackboxHomeFragment)

        main.onBackPressed()
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)

        // The shell reads the wall clock.
        Thread.sleep(2100)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())

        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aDestroyedShellLeavesNoReceiverBehind() {
        val app = RuntimeEnvironment.getApplication()
        fun launchReceivers() = shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction("gk.intent.action.SANDBOX_LAUNCH") }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(1, launchReceivers())
        controller.pause().stop().destroy()
        assertEquals(0, launchReceivers())
    }

    /** The shell and the sandbox home register their receivers without an exported flag (two of the
     *  broadcasts come from the 64-bit helper app); Android 14 refuses that from target 34 on. */
    @Test
    fun targetsBelowTheSdkThatRefusesReceiversWithoutAnExportFlag() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.applicationInfo.targetSdkVersion < 34)
    }
}
