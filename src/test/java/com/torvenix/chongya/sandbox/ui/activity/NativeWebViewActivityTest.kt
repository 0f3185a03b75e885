/*
 * Checks that the privacy-policy URL from AppInfo2 points at ApiServer's policy page and that the
 * server serves that page. It also checks that NativeWebViewActivity loads the URL in its WebView
 * with JavaScript on and mixed content never allowed. The intent's title must be the action bar's
 * only text.
 */
package com.torvenix.chongya.sandbox.ui.activity

import android.content.Intent
import android.webkit.WebSettings
import android.widget.TextView
import androidx.core.view.children
import apiserver.ApiServer
import app.device.info.AppInfo2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class NativeWebViewActivityTest {

    @Test
    fun showsThePrivacyPolicyServedByTheStandInServer() {
        val url = AppInfo2.getPrivacyAgreement(null)
        val server = ApiServer.start()
        try {
            assertEquals(server.baseUrl() + "docs/en/policy.html", url)
            // A real HTTP request: status 200 and a body containing the policy heading.
            val page = URL(url).openConnection() as HttpURLConnection
            assertEquals(200, page.responseCode)
            assertTrue(page.inputStream.bufferedReader().readText().contains("<h1>Privacy Policy</h1>"))
        } finally {
            // In finally, so a failed assertion still stops the server; the WebView checks need no
            // server, since Robolectric's WebView only records the URL it was asked to load.
            server.stop()
        }

        val intent = Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity::class.java)
            .putExtra("url", url).putExtra("title", "Privacy policy")
        val binding = Robolectric.buildActivity(NativeWebViewActivity::class.java, intent).setup().get().binding!!
        assertEquals(url, shadowOf(binding.wvWebView).lastLoadedUrl)
        assertTrue(binding.wvWebView.settings.javaScriptEnabled)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, binding.wvWebView.settings.mixedContentMode)
        // Exactly one TextView in the action bar, holding the title extra.
        assertEquals(listOf("Privacy policy"), binding.idActionBar.children.filterIsInstance<TextView>().map { it.text.toString() }.toList())
    }
}
