/*
 * Drives two bottom-sheet dialog classes that share one layout inside a Robolectric host activity.
 * It checks which of the six rows each sheet makes visible and which listener callbacks a row tap
 * fires. Each test shows the sheet through the host's fragment manager and idles the main looper
 * so the show transaction runs. It then reads the rows through the shown dialog.
 */
package com.market.gamekiller.blackbox.dialog

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.market.gamekiller.sandbox.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareBottomSheetDialogTest {

    /**
     * Minimal AppCompat host for the sheets. The theme is set before super.onCreate so it is
     * already in place when AppCompat sets up the window.
     */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.torvenix.chongya.R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Built fully (created, started, resumed) for each test instance, so every test shows its
     * sheet on a fresh activity and fragment manager.
     */
    private val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val rows = listOf(R.id.tv_fackbook, R.id.tv_twitter, R.id.tv_whatsapp, R.id.tv_telegram, R.id.tv_discord, R.id.tv_cancel)

    /**
     * Runs everything queued on the paused main looper, such as the fragment transaction that
     * creates the sheet's dialog. Calling requireDialog before this would find no dialog.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The rows of the shown sheet that are visible. */
    private fun shownRows(view: (Int) -> View) = rows.filter { view(it).visibility == View.VISIBLE }

    @Test
    fun chatSheetForwardsTelegramAndDiscordAndCancelCloses() {
        val taps = mutableListOf<String>()
        val sheet = ShareBottomSheetDialog()
        // The anonymous object overrides only the chat callbacks, so the interface's other members
        // must have default bodies for this to compile.
        sheet.setOnShareClickListener(object : ShareBottomSheetDialog.OnShareClickListener {
            override fun onChatTelegram() { taps += "telegram" }
            override fun onChatDiscord() { taps += "discord" }
        })
        sheet.show(host.supportFragmentManager, "chat")
        idle()
        val dialog = sheet.requireDialog()
        // shownRows keeps the order of rows, so this checks both which rows show and their order:
        // Telegram, Discord, then Cancel.
        assertEquals(listOf(R.id.tv_telegram, R.id.tv_discord, R.id.tv_cancel), shownRows { dialog.findViewById(it) })

        dialog.findViewById<View>(R.id.tv_telegram).performClick()
        dialog.findViewById<View>(R.id.tv_discord).performClick()
        assertEquals(listOf("telegram", "discord"), taps)
        // Cancel reports no callback; after idling, the dialog is no longer showing.
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theChongyaShareSheetOnTheSameLayoutShowsOnlyItsOwnRows() {
        val taps = mutableListOf<String>()
        val sheet = com.torvenix.chongya.blackbox.dialog.ShareBottomSheetDialog()
        sheet.setOnShareClickListener(object : com.torvenix.chongya.blackbox.dialog.ShareBottomSheetDialog.OnShareClickListener {
            override fun onShareFacebook() { taps += "facebook" }
            override fun onShareTwitter() { taps += "twitter" }
            override fun onShareWhatsApp() { taps += "whatsapp" }
        })
        sheet.show(host.supportFragmentManager, "share")
        idle()
        val dialog = sheet.requireDialog()
        // No Cancel row here: only the three share rows out of the six are visible.
        assertEquals(listOf(R.id.tv_fackbook, R.id.tv_twitter, R.id.tv_whatsapp), shownRows { dialog.findViewById(it) })
        dialog.findViewById<View>(R.id.tv_whatsapp).performClick()
        assertEquals(listOf("whatsapp"), taps)
    }
}
