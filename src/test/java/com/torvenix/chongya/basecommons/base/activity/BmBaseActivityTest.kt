/*
 * Checks the order in which BmBaseActivity calls its subclass hooks during creation and where the
 * data-binding view ends up. It uses a subclass that records each hook and whether the binding is
 * set at that moment.
 */
package com.torvenix.chongya.basecommons.base.activity

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import com.torvenix.chongya.R
import com.torvenix.chongya.databinding.ActivityMainBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BmBaseActivityTest {

    class HookActivity : BmBaseActivity<ActivityMainBinding>() {
        val calls = mutableListOf<String>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        override fun getLayoutId(): Int = R.layout.activity_main
        override fun getClassName() = "hooks"
        override fun initViewModel() { calls += "initViewModel, bound: ${binding != null}" }
        override fun initView() { calls += "initView, bound: ${binding?.fragmentContainer != null}" }
        override fun loadData() { calls += "loadData" }
        override fun observe() { calls += "observe" }
    }

    @Test
    fun createInflatesTheBindingLayoutBetweenTheHooks() {
        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        // initViewModel runs before the layout is inflated, while binding is still null. initView
        // sees the bound fragmentContainer, and loadData and observe follow in that order.
        assertEquals(
            listOf("initViewModel, bound: false", "initView, bound: true", "loadData", "observe"),
            activity.calls
        )
        val binding = activity.binding!!
        // The binding's root becomes the content view's child, the activity is its lifecycle
        // owner, and the status bar is set to #202225.
        assertSame(binding.root, activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertSame(activity, binding.lifecycleOwner)
        assertEquals(Color.parseColor("#202225"), activity.window.statusBarColor)
    }
}
