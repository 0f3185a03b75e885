package com.torvenix.chongya.basecommons.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

/** Opens the page a link names: a web page in the browser, an app link in the screen that handles it. */
object JumpUtils {
    fun jumpToPage(context: Context?, url: String?, extras: Bundle?) {
        if (context == null || url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (extras != null) intent.putExtras(extras)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w("JumpUtils", "no screen opens $url", e)
        }
    }
}
