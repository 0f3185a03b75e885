/*
 * Drives DownloadRemoteSandboxDialogFragment inside a themed host activity under Robolectric. It
 * builds the dialog for type 1, sets its confirm and close listeners, shows it, and then checks
 * three things: its texts and that it cannot be cancelled, that its two buttons reach the
 * listeners in click order, and that showing progress hides the install button behind a progress
 * bar with a percent label.
 */
package com.torvenix.chongya.blackbox.dialog

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torvenix.chongya.sandbox.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadRemoteSandboxDialogFragmentTest {

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so it is already in place when the activity
            // builds its views.
            setTheme(com.torvenix.chongya.R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun websiteTypeShowsItsTextsButtonsCallTheListenersAndProgressReplacesTheButtons() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = DownloadRemoteSandboxDialogFragment.newInstance(1)
        val clicks = ArrayList<String>()
        dialog.confirmListener = View.OnClickListener { clicks.add("confirm") }
        dialog.closeListener = View.OnClickListener { clicks.add("close") }
        dialog.show(host.supportFragmentManager, "download")
        // show commits its fragment transaction through the main looper, so the looper must run
        // before requireView has a view to return.
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        assertEquals(host.getString(R.string.go_to_website_download), view.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(host.getString(R.string.home_page), view.findViewById<TextView>(R.id.tv_install).text.toString())
        assertFalse(dialog.isCancelable)

        view.findViewById<View>(R.id.tv_install).performClick()
        view.findViewById<View>(R.id.tv_cancel).performClick()
        // The list order shows confirm fired before close, and each fired once.
        assertEquals(listOf("confirm", "close"), clicks)

        dialog.showProgress()
        // The value 42 is expected both on the progress bar and as the "42%" label.
        dialog.updateProgress(2, 42)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.tv_install).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_fragment_update_rl).visibility)
        assertEquals(42, view.findViewById<ProgressBar>(R.id.pb_progress_button_progress_bar).progress)
        assertEquals("42%", view.findViewById<TextView>(R.id.tv_fragment_update_update).text.toString())
    }
}
