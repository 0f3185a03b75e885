/*
 * Drives a download-progress dialog by posting status messages to its handler. After each message
 * it checks the title, content text, button label and progress bar. The tests cover the labels for
 * progress and pause, how the content text comes back after a pause, and what the close icon does
 * with and without a close listener.
 */
package com.market.gamekiller.sandbox.widget

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.market.gamekiller.sandbox.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Base64DownDialogTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun Base64DownDialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Packs status into arg1 and progress into arg2, then idles the main looper so the handler has
     * run before the caller asserts. Progress defaults to 0 for plain status messages.
     */
    private fun Base64DownDialog.send(what: Int, status: Int, progress: Int = 0) {
        handler.obtainMessage(what, status, progress).sendToTarget()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun downloadDialogFollowsTheProgressMessagesAndClosesToTheBackground() {
        var downloads = 0
        // The true argument selects the mod64_redown_content2 text, whereas the one-argument form
        // in the next test shows mod64_redown_content.
        val dialog = Base64DownDialog.createNewDialog(activity, true)
            .setTitleText("64-bit component").setContent2("12 MB").setOnClickListener { downloads++ }
        dialog.show()
        assertEquals("64-bit component", dialog.text(R.id.tv_title))
        assertEquals(activity.getString(R.string.mod64_redown_content2), dialog.text(R.id.tv_content))
        assertEquals("12 MB", dialog.text(R.id.tv_content2))
        val button = dialog.base64Down!!
        assertEquals("Download", button.label.text.toString())
        button.performClick()
        assertEquals(1, downloads)

        dialog.setContent(R.string.accelerator_installation_progress)
        // Status 2 with progress 40 fills the bar to 40 and shows "40%" as the label.
        dialog.send(Base64DownDialog.REFRESH_STATUS_PROGRESS, 2, 40)
        assertEquals(2, dialog.status)
        assertEquals(40, button.progressBar.progress)
        assertEquals("40%", button.label.text.toString())

        // Status 4 switches the label to Continue and the content to pause_installation, but keeps
        // the bar at 40.
        dialog.send(Base64DownDialog.REFRESH_STATUS, 4)
        assertEquals("Continue", button.label.text.toString())
        assertEquals(40, button.progressBar.progress)
        assertEquals(activity.getString(R.string.pause_installation), dialog.text(R.id.tv_content))
        // Back at status 2, the content returns to the text given to setContent and the label
        // returns to the kept 40%.
        dialog.send(Base64DownDialog.REFRESH_STATUS, 2)
        assertEquals(activity.getString(R.string.accelerator_installation_progress), dialog.text(R.id.tv_content))
        assertEquals("40%", button.label.text.toString())

        // A back press does not dismiss the dialog. Only the close icon does, and it shows the
        // background_download toast.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.iv_dialog_close).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(activity.getString(R.string.background_download), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anOnlineGameGetsTheOtherTextAndAPauseLeavesOtherTextsAlone() {
        val dialog = Base64DownDialog.createNewDialog(activity)
        assertEquals(activity.getString(R.string.mod64_redown_content), dialog.text(R.id.tv_content))
        // With no setContent call, a pause message leaves the content text as it was, even before
        // the dialog is shown.
        dialog.send(Base64DownDialog.REFRESH_STATUS, 4)
        assertEquals(activity.getString(R.string.mod64_redown_content), dialog.text(R.id.tv_content))

        var closes = 0
        dialog.show()
        // A close listener takes over the icon: it is called once and the dialog stays showing.
        dialog.setCloseListener { closes++ }
        dialog.findViewById<android.view.View>(R.id.iv_dialog_close).performClick()
        assertEquals(1, closes)
        assertTrue(dialog.isShowing)
    }
}
