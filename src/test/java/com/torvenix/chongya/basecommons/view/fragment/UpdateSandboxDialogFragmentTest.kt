/*
 * Checks the sandbox install and update dialog fragment. The mode argument of newInstance picks
 * the title, and the version info fills the text fields. The two buttons report to the click
 * listener without closing the dialog.
 */
package com.torvenix.chongya.basecommons.view.fragment

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion.VersionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateSandboxDialogFragmentTest {

    @Test
    fun promptShowsVersionAndHandsTapsToListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val taps = mutableListOf<String>()
        // Mode 0 with version info gives the install title. The HTML in the text is rendered, so
        // its tags drop out of the shown text, and the version shows as "Version: 7".
        val dialog = UpdateSandboxDialogFragment.newInstance(VersionInfo("<b>Faster</b> start", 7), 0)
        dialog.setOnButtonClickListener(object : UpdateSandboxDialogFragment.ClickListener {
            override fun onPositiveClick(view: View?) { taps.add("start") }
            override fun onNegativeClick(view: View?) { taps.add("close") }
        })
        dialog.show(activity.supportFragmentManager, "install")
        // Idles so the show transaction runs and the binding exists.
        shadowOf(Looper.getMainLooper()).idle()

        val binding = dialog.binding!!
        assertEquals(activity.getString(R.string.install_32_bit_title), binding.tvTitle.text.toString())
        assertEquals("Faster start", binding.tvFragmentUpdateUpdateInfo.text.toString())
        assertEquals("Version: 7", binding.tvAppVersionCode.text.toString())
        binding.tvFragmentUpdateStart.performClick()
        binding.ivClose.performClick()
        assertEquals(listOf("start", "close"), taps)
        // The buttons only notify; the dialog stays up.
        assertTrue(dialog.dialog!!.isShowing)

        // Mode 1 with no version info still shows, with the update title.
        val update = UpdateSandboxDialogFragment.newInstance(null, 1)
        update.show(activity.supportFragmentManager, "update")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.update_32_bit_title), update.binding!!.tvTitle.text.toString())
    }
}
