/*
 * Checks that ipIntercept lets a download action go ahead at once on Wi-Fi but asks first on
 * mobile data. It switches the shadow connectivity manager's active network and counts doNext
 * calls.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import com.torvenix.chongya.sandbox.R
import download.constants.DownloadConstants.DownloadStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ApkDownLoadUtilsTest {

    @Test
    fun aDownloadTapGoesOnAtOnceOnWifiAndAfterTheUsersYesOnMobileData() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val network = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        var went = 0
        val next = object : ApkDownLoadUtils.IWifiNext {
            override fun doNext() {
                went++
            }
        }
        // Sets a connected active network of the given type.
        fun on(type: Int) = network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))

        on(ConnectivityManager.TYPE_WIFI)
        // On Wi-Fi, doNext runs straight away.
        ApkDownLoadUtils.ipIntercept(activity, DownloadStatus.WAITING, next)
        assertEquals(1, went)

        on(ConnectivityManager.TYPE_MOBILE)
        // Stopping a running download needs no asking.
        ApkDownLoadUtils.ipIntercept(activity, DownloadStatus.LOADING, next)
        assertEquals(2, went)
        // On mobile data a waiting download shows a dialog instead, and doNext is not called yet.
        ApkDownLoadUtils.ipIntercept(activity, DownloadStatus.WAITING, next)
        assertEquals(2, went)
        // Confirming in that dialog is what finally calls doNext.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals(3, went)
    }
}
