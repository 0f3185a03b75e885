/*
 * Shows one web page in a WebView under an action bar whose title comes from the launching intent.
 * initView reads the "url" and "title" extras, sets the back icon and title, and makes the back
 * button call onBackPressed. loadData then applies webViewSettings and loads the stored URL. For
 * this to work, webUrl must already be set when loadData runs.
 */
package com.torvenix.chongya.sandbox.ui.activity

import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.ActivityNativeWebviewBinding

class NativeWebViewActivity : BmBaseActivity<ActivityNativeWebviewBinding>() {
    private var webUrl: String? = null

    /**
     * 设置 webview
     */
    private fun webViewSettings(webview: WebView) {
        val cookieManager = CookieManager.getInstance()
        // From API 21, third-party cookies are enabled for this WebView only; older versions just
        // turn on cookie acceptance on the shared CookieManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webview, true)
        } else {
            cookieManager.setAcceptCookie(true)
        }
        webview.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webview.settings.pluginState = WebSettings.PluginState.ON
        // A secure page loads no plain-HTTP resources. mixedContentMode exists only from API 21, so
        // older WebViews keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        // Every load goes to the network and skips the HTTP cache.
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // With loadWithOverviewMode, the page is laid out at its viewport width and then zoomed
        // out to fit the screen.
        webview.settings.useWideViewPort = true
        webview.settings.loadWithOverviewMode = true
        webview.settings.setSupportZoom(false)
        webview.isHorizontalScrollBarEnabled = false
        webview.isVerticalScrollBarEnabled = false
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_native_webview
    }

    override fun initView() {
        webUrl = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        binding?.idActionBar?.setBackBtnResource(R.drawable.back_white)
        binding?.idActionBar?.setMiddleTitle(title, R.color.color_c8cdd2)
        binding?.idActionBar?.backBtn?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun loadData() {
        binding?.wvWebView?.let {
            webViewSettings(it)
        }
        // Throws if the intent carried no "url" extra, because initView is the only place that
        // sets webUrl.
        binding?.wvWebView?.loadUrl(webUrl!!)
    }

    override fun getClassName(): String? {
        return "原生WebView"
    }
}
