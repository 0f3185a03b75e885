/*
 * Builds GameLoadedDialog through its chained setters inside a themed HostActivity, then checks
 * its layout, its texts and visibilities, and which clicks or progress updates close it. Without
 * progress, the start row handles the jump and dismisses the dialog, while btn_start stays hidden.
 * With progress, btn_start shows a record's percentage and follows updates only for the record's
 * own appId. A record of type 1 closes the dialog on click. The close icon calls its listener and
 * then dismisses.
 */
package com.torvenix.chongya.mvp.ui.dialog

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.weight.AppDetailProgressButton as ProgressButton
import com.torvenix.downframework.weight.AppDetailProgressButton
import download.constants.DownloadConstants.DownloadStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameLoadedDialogTest {

    /**
     * AppTheme is set before super.onCreate, so the dialogs built on this activity inflate with
     * the app theme.
     */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * One host activity per test instance serves every dialog in the test.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    /**
     * appId stays 7, so only a record changed to another appId counts as a different app.
     */
    private fun record(type: Int, status: Int, progress: Int) = AppDownloadInfoEntity().apply {
        appId = 7
        this.type = type
        downloadStatus = status
        this.progress = progress
    }

    /**
     * Reads the status text of the inner ProgressButton, child 0 of the btn_start wrapper.
     */
    private fun GameLoadedDialog.label() =
        (findViewById<AppDetailProgressButton>(R.id.btn_start).getChildAt(0) as ProgressButton).binding!!.tvAppStatus.text.toString()

    @Test
    fun showsTheGameAndItsStartRowOrProgressButton() {
        // These counters track how often each listener has run across all the dialogs below.
        var closed = 0
        var jumped = 0
        val dialog = GameLoadedDialog.createNewDialog(activity)
            .setTitle("Game loaded").setAppName("Chess Club").setAppIcon(null).setAppSize("41 MB").setAppTag("Board")
            .setStart("Play").setBtnBackground(R.drawable.bm_shape_bg_color_theme_r22).setIvAdvVisible(true)
            .setShowProgress(false).setOnCloseClickListener { closed++ }.setOnJumpClickListener { jumped++ }
        dialog.show()
        // The panel keeps its 300 dp width, and the title stays clear of the close icon.
        shadowOf(Looper.getMainLooper()).idle()
        val title = dialog.findViewById<View>(R.id.tv_title)
        // The panel is the title's grandparent. Its width is 300 dp converted to pixels, so at
        // density 2.0 it must be 600.
        assertEquals((300 * activity.resources.displayMetrics.density).toInt(), (title.parent.parent as View).width)
        // The right padding must be at least the close icon's width, so the two cannot overlap.
        assertTrue(title.paddingEnd >= dialog.findViewById<View>(R.id.iv_close).width)
        assertEquals(listOf("Game loaded", "Chess Club", "41 MB", "Board", "Play"),
            listOf(R.id.tv_title, R.id.item_app_name, R.id.item_app_size, R.id.item_app_tag, R.id.tv_start).map { dialog.findViewById<TextView>(it).text.toString() })
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.iv_adv).visibility)
        // setShowProgress(false) hides the progress button and leaves the start row to take the
        // tap.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_start).visibility)
        dialog.findViewById<View>(R.id.linear_start).performClick()
        assertEquals(1, jumped)
        // A tap on the start row both counts a jump and dismisses the dialog.
        assertFalse(dialog.isShowing)

        // With progress: an ordinary app's button starts without closing; updates of another app
        // are ignored; 99 % closes.
        val download = GameLoadedDialog.createNewDialog(activity, false).setShowProgress(true)
            .setBtnStart(record(0, DownloadStatus.LOADING, 30)).setOnJumpClickListener { jumped++ }
        download.show()
        // The record's 30 % progress shows as the button label.
        assertEquals("30%", download.label())
        download.findViewById<View>(R.id.btn_start).performClick()
        // For type 0 the button runs the jump listener while the dialog stays open.
        assertEquals(2, jumped)
        // appId 8 does not match the shown record, so even 99 % neither changes the label nor
        // closes the dialog.
        download.updateDownloadSpeed(record(0, DownloadStatus.LOADING, 99).apply { appId = 8 })
        download.updateDownloadSpeed(record(0, DownloadStatus.LOADING, 60))
        assertEquals("60%", download.label())
        assertTrue(download.isShowing)
        // The matching app reaching 99 % dismisses the dialog.
        download.updateDownloadSpeed(record(0, DownloadStatus.LOADING, 99))
        assertFalse(download.isShowing)

        // A mod's button closes the dialog; so does the close button, after its listener.
        val mod = GameLoadedDialog.createNewDialog(activity).setShowProgress(true).setBtnStart(record(1, DownloadStatus.SUCCESS, 100))
        mod.show()
        mod.findViewById<View>(R.id.btn_start).performClick()
        assertFalse(mod.isShowing)
        val closing = GameLoadedDialog.createNewDialog(activity).setOnCloseClickListener { closed++ }
        closing.show()
        closing.findViewById<View>(R.id.iv_close).performClick()
        // The close listener ran exactly once, and the dialog has been dismissed.
        assertEquals(1, closed)
        assertFalse(closing.isShowing)
    }
}
