/*
 * Checks the download-and-play settings screen in two areas. First, its video autoplay switch
 * persists through VideoSettings. Second, a hidden gesture of five title taps opens a password
 * dialog that rejects empty and wrong input. tapTitle spaces taps on the looper clock so the click
 * debounce lets each one through. The last test checks that rapid taps collapse into one and that
 * a fifth tap after the time window opens nothing.
 */
package com.market.gamekiller.mvp.ui.activity

import android.os.Looper
import android.widget.TextView
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.utils.KvStore
import com.market.gamekiller.basecommons.utils.VideoSettings
import com.market.gamekiller.basecommons.view.dialog.BmCommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DownloadPlaySettingActivityTest {

    private fun open() = Robolectric.buildActivity(DownloadPlaySettingActivity::class.java).setup().get()

    /** Taps the title [times] times, 600 ms apart (past the 500 ms the click debounce drops). */
    private fun tapTitle(screen: DownloadPlaySettingActivity, times: Int) = repeat(times) {
        // Idling first moves SystemClock forward, so even the first tap of a call lands past the
        // debounce of any earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        screen.getBinding()!!.tvTitle.performClick()
    }

    private fun BmCommonDialog.tap(id: Int) = findViewById<TextView>(id).performClick()

    @Test
    fun videoAutoplaySwitchIsKeptAndBackCloses() {
        val screen = open()
        val binding = screen.getBinding()!!
        assertEquals("Download & play settings", binding.tvTitle.text.toString())
        assertFalse(binding.videoPlaySwitch.isChecked)

        binding.videoPlaySwitch.performClick()
        assertTrue(VideoSettings.getVideoAutoplaySwitch(screen))
        // The switch also sets the mv_user_is_set marker, and a second screen opened afterwards
        // starts checked.
        assertTrue(KvStore.decodeBoolean("mv_user_is_set"))
        assertTrue(open().getBinding()!!.videoPlaySwitch.isChecked)

        binding.actionBarBack.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun fiveTitleTapsOpenThePasswordDialogThatRefusesEmptyAndWrongPasswords() {
        val screen = open()
        tapTitle(screen, 4)
        // Four spaced taps open nothing; the fifth brings up the dialog.
        assertNull(ShadowDialog.getLatestDialog())
        tapTitle(screen, 1)
        val dialog = ShadowDialog.getLatestDialog() as BmCommonDialog
        assertTrue(dialog.isShowing)
        assertEquals("审核专区", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("请输入密码", dialog.etInput!!.hint.toString())

        // Confirm with an empty field only shows a toast, and the dialog stays open.
        dialog.tap(R.id.tv_confirm)
        assertEquals("请输入密码~", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.etInput!!.setText("guess")
        dialog.tap(R.id.tv_confirm)
        assertEquals("密码不正确~", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // A wrong password starts no activity either.
        assertNull(shadowOf(screen).nextStartedActivity)

        dialog.tap(R.id.tv_cancel)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun tapsCloserThanTheDebounceCountOnceAndAFifthTapPastThreeSecondsOpensNothing() {
        val quick = open()
        // Five taps with no idling fall inside the debounce and count as one. Three spaced taps
        // then bring the count to four, with no dialog yet.
        repeat(5) { quick.getBinding()!!.tvTitle.performClick() }
        tapTitle(quick, 3)
        assertNull(ShadowDialog.getLatestDialog())
        // The next tap is the fifth counted one, which opens the dialog.
        tapTitle(quick, 1)
        assertTrue(ShadowDialog.getLatestDialog() is BmCommonDialog)

        val slow = open()
        tapTitle(slow, 4)
        // The tap filter reads SystemClock (moved by idleFor), the three-second window the wall
        // clock, which only a real sleep moves.
        Thread.sleep(3000)
        tapTitle(slow, 1)
        // Only the dialog from the quick screen has been shown in this test. The slow screen's
        // fifth tap came after its window and opened none.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
