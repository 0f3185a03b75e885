/*
 * Adds a locally installed package to VirtualCore, starts SandboxExternalAdvActivity for it
 * through BaseAdvActivity.launch, and steps the main looper's clock to see when the ad screen
 * gives way to the game. Back is consumed while the screen waits. At 4900 ms nothing has happened,
 * and 200 ms later the game launch has been flagged, posted through launchLiveData, and the
 * activity is finishing.
 */
package com.torvenix.chongya.sandbox.ui.activity

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.KeyEvent
import androidx.lifecycle.MutableLiveData
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SandboxExternalAdvActivityTest {

    @Test
    fun launchesTheEngineGameWhenTheFallbackTimerEnds() {
        val pkg = "com.game.local"
        val app = RuntimeEnvironment.getApplication()
        // The package gets a sourceDir under /data/app, as an installed app has.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; sourceDir = "/data/app/$pkg/base.apk" }
        })
        VirtualCore.getInstance().addAppToVirtualBox(pkg, true, MutableLiveData<PackageAppData>(), 0)

        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        BaseAdvActivity.launch(home, pkg, 0, SandboxExternalAdvActivity::class.java, 2)
        // Built from the intent that launch started from the plain host activity.
        val ad = Robolectric.buildActivity(SandboxExternalAdvActivity::class.java, shadowOf(home).nextStartedActivity)
            .setup().get()

        // Back is swallowed while the ad screen waits.
        assertTrue(ad.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        // At 4900 ms of looper time the timer has not fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
        assertFalse(ad.isGoGame)
        assertFalse(ad.isFinishing)

        // At 5100 ms it has; the fallback timer is due somewhere in (4900, 5100] ms, and the
        // following idle runs whatever its firing posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ad.isGoGame)
        assertEquals(true, ad.launchLiveData.value)
        assertTrue(ad.isFinishing)
    }
}
