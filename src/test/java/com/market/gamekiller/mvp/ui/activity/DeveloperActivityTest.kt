/*
 * Checks that the developer screen and its audit counterpart restore their switches from KvStore
 * and PreferenceStore. It also checks that they write each toggle back to the same keys and close
 * on the back arrow. Values are stored before the activity is built so that its setup reads them.
 */
package com.market.gamekiller.mvp.ui.activity

import app.device.info.PreferenceStore
import com.market.gamekiller.basecommons.utils.KvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeveloperActivityTest {

    @Test
    fun developerScreenShowsTheAppAndRestoresAndSavesItsSwitches() {
        KvStore.encode("adv_switch", true)
        KvStore.encode("mod_reset_type", 1)
        PreferenceStore.putString("test_zh", "zh-42")
        val screen = Robolectric.buildActivity(DeveloperActivity::class.java).setup().get()
        val binding = screen.getBinding()!!
        // The info block is five lines. Channel and statistics point come out as null, and the
        // package is com.torvenix.chongya.
        assertEquals(
            listOf("渠道号：null", "版本号：1", "版本名：1.0", "统计点：null", "包名：com.torvenix.chongya"),
            binding.tvAppInfo.text.lines()
        )
        assertEquals(listOf(false, true, false), listOf(binding.swCloud, binding.swAdv, binding.swLog).map { it.isChecked })
        assertEquals("zh-42", binding.tvTestInfo.text.toString())
        // mod_reset_type 1 checks only the middle reset switch, swResetCO.
        assertEquals(listOf(false, true, false), listOf(binding.swResetColose, binding.swResetCO, binding.swResetOpen).map { it.isChecked })

        binding.swCloud.performClick()
        binding.swAdv.performClick()
        binding.swLog.performClick()
        // Each click flips its switch and stores the new value at once, so cloud_switch,
        // adv_switch and bamen_log end as true, false, true.
        assertEquals(listOf(true, false, true), listOf("cloud_switch", "adv_switch", "bamen_log").map { KvStore.decodeBoolean(it) })
        // Tapping swResetOpen from type 1 stores 2, and tapping it again stores 0, so this switch
        // toggles the type between 2 and 0.
        binding.swResetOpen.performClick()
        assertEquals(2, KvStore.decodeInt("mod_reset_type"))
        binding.swResetOpen.performClick()
        assertEquals(0, KvStore.decodeInt("mod_reset_type"))

        binding.actionBarBack.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun reviewScreenSharesTheCloudSwitchWithTheDeveloperScreen() {
        KvStore.encode("cloud_switch", true)
        val review = Robolectric.buildActivity(DeveloperAuditActivity::class.java).setup().get()
        val binding = review.getBinding()!!
        assertTrue(binding.swCloud.isChecked)
        binding.swCloud.performClick()
        assertFalse(KvStore.decodeBoolean("cloud_switch"))
        // A developer screen built afterwards shows the value the audit screen wrote, since both
        // read cloud_switch.
        assertFalse(Robolectric.buildActivity(DeveloperActivity::class.java).setup().get().getBinding()!!.swCloud.isChecked)

        binding.actionBarBack.performClick()
        assertTrue(review.isFinishing)
    }
}
