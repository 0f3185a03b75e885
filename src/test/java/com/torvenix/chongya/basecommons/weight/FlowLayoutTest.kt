/*
 * Checks under Robolectric that FlowLayout wraps views added in code, with no layout params, onto
 * a second line and counts that line in its measured height.
 */
package com.torvenix.chongya.basecommons.weight

import android.view.View
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlowLayoutTest {

    @Test
    fun childrenAddedInCodeWrapOntoASecondLineThatIsMeasured() {
        val context = RuntimeEnvironment.getApplication()
        val flow = FlowLayout(context)
        // Two children that don't fit on one 100 px line, added without layout params.
        repeat(2) { flow.addView(View(context).apply { minimumWidth = 60; minimumHeight = 20 }) }
        flow.measure(
            MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Each child is 60 px wide, so two need 120 px against the 100 px limit and the second
        // wraps; two rows of 20 px give 40.
        assertEquals(40, flow.measuredHeight)
    }
}
