/*
 * Drives ReportVm's launch report, login report and advert list calls against a local ApiServer
 * that is started before each test and stopped after it. Each test checks the answer the vm posts
 * to its LiveData fields and the requests the server logged through reports(). The answers arrive
 * on network threads, so every check goes through await, which keeps running the main looper until
 * the value shows up.
 */
package com.torvenix.chongya.vm

import android.os.Looper
import apiserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** LoadingActivity's launch calls through ReportVm against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReportVmTest {

    private lateinit var server: ApiServer
    /**
     * JUnit builds a new test instance for each test, so each test gets its own ReportVm with
     * empty LiveData.
     */
    private val vm = ReportVm()

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until [value] gives non-null (network answers arrive on other threads). */
    private fun <T> await(value: () -> T?): T? {
        // Waits at most five seconds; on a timeout it returns null and the !! at the call site
        // fails the test.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            // Idling runs whatever was posted to the main thread, which is where the LiveData
            // values get set.
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun launchReportsReachTheServer() {
        // Both reports go out before any wait, so they may reach the server in either order.
        vm.startNumberReport(mapOf("uuid" to "device-1", "startWay" to "1"))
        vm.loginReport()

        val message = await { vm.reportStartNumber.value }!!
        assertEquals(1, message.status)
        assertEquals("start 1 of device-1 recorded", message.msg)
        // The server logs each start report's parameters, so this checks the map arrived exactly
        // as sent.
        assertEquals(listOf(mapOf("uuid" to "device-1", "startWay" to "1")), server.reports(ApiServer.START_REPORT))
        // The login report is awaited on its own because it can land after the start report's
        // answer.
        assertNotNull(await { server.reports(ApiServer.LOGIN_REPORT).singleOrNull() })
    }

    @Test
    fun splashAdsAreTheOnesOfTheCodeSent() {
        vm.listByCountryCode(mapOf("code" to "open_screen_advert", "areaCode" to "US"))

        val ads = await { vm.overseasAdvList.value }!!
        assertEquals(listOf(101, 102, 103), ads.map { it.id })
        // Image URLs are built on the running server's base URL, so they change from one run to
        // the next.
        assertTrue(ads.all { it.imageUrl.startsWith(server.baseUrl()) })
    }

    @Test
    fun refusedReportIsHandledAndNothingPosted() {
        vm.startNumberReport(mapOf("startWay" to "1"))

        // With no uuid the server refuses the request, and the vm only logs the reason under the
        // tag ReportVm.
        val logged = await { ShadowLog.getLogsForTag("ReportVm").firstOrNull() }!!
        assertEquals("request failed: missing parameter: uuid", logged.msg)
        // A refused request posts nothing, so reportStartNumber stays null.
        assertNull(vm.reportStartNumber.value)
        assertTrue(server.reports(ApiServer.START_REPORT).isEmpty())
    }
}
