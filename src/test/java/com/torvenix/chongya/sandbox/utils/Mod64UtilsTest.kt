/*
 * Exercises Mod64Utils talking to its helper app through Hermes, with the helper and games
 * installed in Robolectric's package manager. The first test connects, adds a remote game and
 * removes it, catching each answer through a HomeView whose callbacks count down latches. The
 * second clears the utils' modUtils field and disconnects Hermes, then loads the app list. It
 * expects the helper to be opened and the binding to follow. Mod64Utils.instance is shared across
 * both tests, so the second resets its connection state before starting.
 */
package com.torvenix.chongya.sandbox.utils

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.Intent
import android.os.Looper
import com.torvenix.chongya.sandbox.presenter.HomeView
import com.zhangkong.virtualbox_core.bean.PackageAppData
import joke.library.hermes.Hermes
import joke.library.hermes.HermesService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class Mod64UtilsTest {

    /**
     * nonLocalizedLabel is what the added app later reports as its name.
     */
    private fun install(pkg: String, label: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
    }

    /** The helper answers on the main looper, which is paused here. */
    private fun await(latch: CountDownLatch): Boolean {
        // 250 rounds of 20 ms each give up after about five seconds of wall time; each round first
        // runs all due main-looper work.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (latch.count == 0L) return true
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun addsAndRemovesRemoteAppsThroughTheHelper() {
        install(Mod64Utils.AIBOX_PACKAGENAME, "Helper")
        install("com.game.remote", "Remote Game")
        val added = CountDownLatch(1)
        val removed = CountDownLatch(1)
        var addedApp: PackageAppData? = null
        var removedPkg: String? = null
        val utils = Mod64Utils.instance
        // Each callback keeps its value only when aloneMod is true, so a non-null result also
        // proves that flag.
        utils.sandboxHomeView = object : HomeView {
            override fun addAppVirtualBox(appData: PackageAppData?, aloneMod: Boolean) {
                addedApp = appData.takeIf { aloneMod }
                added.countDown()
            }

            override fun delAppVirtualBox(packageName: String?, aloneMod: Boolean) {
                removedPkg = packageName.takeIf { aloneMod }
                removed.countDown()
            }
        }
        utils.connect(RuntimeEnvironment.getApplication())
        // Runs the main-looper work that completes the connection before isConnect is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(utils.isConnect())

        utils.addModApp("com.game.remote", null, true)
        assertTrue(await(added))
        assertEquals("com.game.remote", addedApp?.packageName)
        assertEquals("Remote Game", addedApp?.name)
        assertTrue(addedApp!!.isRemoteApk)
        // The added package is also tracked in appInstallApk.
        assertTrue("com.game.remote" in utils.appInstallApk)

        // Removing the app answers through delAppVirtualBox with its package name.
        utils.modDel(addedApp!!)
        assertTrue(await(removed))
        assertEquals("com.game.remote", removedPkg)
    }

    @Test
    fun aListLoadWhileUnboundOpensTheHelperAndBindsItASecondLater() {
        install(Mod64Utils.AIBOX_PACKAGENAME, "Helper")
        val app = RuntimeEnvironment.getApplication()
        val utils = Mod64Utils.instance
        // Clearing modUtils and disconnecting Hermes leaves the shared instance unbound, as on a
        // fresh start.
        Mod64Utils::class.java.getDeclaredField("modUtils").apply { isAccessible = true }.set(utils, null)
        Hermes.disconnect(app, HermesService.HermesService0::class.java)

        // The load runs on an IO thread, which opens the helper and schedules the bind from there.
        utils.sandboxHome(app) {}
        var opened: Intent? = null
        // Up to 250 rounds of 100 ms of looper time, 25 s in all, far more than the one-second
        // delay before binding.
        for (i in 0 until 250) {
            // The first intent found is kept, since each nextStartedActivity call consumes it.
            opened = opened ?: shadowOf(app).nextStartedActivity
            if (opened != null && utils.isConnect()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The started intent targets the helper package, and the bind scheduled afterwards has
        // connected.
        assertEquals(Mod64Utils.AIBOX_PACKAGENAME, opened?.component?.packageName)
        assertTrue(utils.isConnect())
    }
}
