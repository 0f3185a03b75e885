package com.torvenix.chongya.basecommons.utils

import android.content.Context
import android.content.Intent
import com.torvenix.chongya.sandbox.ui.activity.NativeWebViewActivity

object WebUtils {
    /** Opens [url] in the app's web page screen. */
    fun goWebView(context: Context, url: String) {
        context.startActivity(Intent(context, NativeWebViewActivity::class.java).putExtra("url", url))
    }
}
