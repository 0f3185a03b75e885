/*
 * Checks what process start leaves behind under Robolectric. The application is a BmApplication
 * registered in both static holders, and the market channel falls back to GooglePlay. The API
 * domain points at a loopback address, and the engine directory exists under files storage.
 */
package com.torvenix.chongya

import com.torvenix.chongya.basecommons.base.BaseApplication
import com.zhangkong.virtualbox_core.VirtualCore
import download.constants.BmConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun processStartSetsUpTheAppAndTheEngine() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BmApplication)
        assertSame(app, BaseApplication.baseApplication)
        assertSame(app, BmConstants.APPLICATION)
        // The manifest declares no market channel.
        assertEquals("GooglePlay", BmConstants.CURRENT_MARKET_CHANNEL)
        assertTrue(BmConstants.API_DOMAIN.startsWith("http://127.0.0.1:"))
        assertTrue(File(app.filesDir, VirtualCore.ENGINE_DIR).isDirectory)
    }
}
