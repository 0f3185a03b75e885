/*
 * Hands out FirebaseAnalytics.getInstance, the library's shared analytics instance, for any
 * context.
 */
package com.torvenix.chongya.utils

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Analytics access. */
object AnalyticsUtils {
    fun getFirebaseAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
}
