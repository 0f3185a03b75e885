package com.torvenix.chongya.basecommons.weight

import android.view.View
import com.torvenix.downframework.data.entity.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDetailProgressButtonTest {

    private fun info(state: Int = -1, appstatus: Int = 0, sign: String? = null, progress: Int = 0) =
        AppInfo().apply {
            this.state = state
            this.appstatus = appstatus
            this.sign = sign
            this.progress = progress
        }

    @Test
    fun statusPicksLabelAndProgressBar() {
        // The button inflates its data-binding layout through the app's merged mapper.
        val button = AppDetailProgressButton(RuntimeEnvironment.getApplication())
        val binding = button.binding!!

        button.updateStatus(info(state = 2, progress = 45))
        assertEquals("45%", binding.tvAppStatus.text.toString())
        assertEquals(View.VISIBLE, binding.appProgressBar.visibility)
        assertEquals(45, binding.appProgressBar.progress)

        // appstatus wins over state; sign "0" names the official edition only when a speed one exists.
        button.updateStatus(info(state = 2, appstatus = 2, sign = "0").apply { hasSpeedEdition = true })
        assertEquals("启动官方版", binding.tvAppStatus.text.toString())
        assertEquals(View.GONE, binding.appProgressBar.visibility)

        // Sign "2" names the speed edition for its own app only.
        button.updateStatus(info(state = -1, sign = "2"))
        assertEquals("下载加速版", binding.tvAppStatus.text.toString())
        button.updateStatus(info(state = 8))
        assertEquals("下载", binding.tvAppStatus.text.toString())
    }
}
