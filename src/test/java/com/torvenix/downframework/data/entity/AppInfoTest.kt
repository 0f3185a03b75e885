/*
 * Checks that two AppInfo records that share id 7 are equal and that a String holding the same id
 * is not.
 */
package com.torvenix.downframework.data.entity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class AppInfoTest {

    @Test
    fun equalsMatchesTheIdAndRefusesAnotherClass() {
        val info = AppInfo().apply { id = 7 }
        assertEquals(info, AppInfo().apply { id = 7 })
        assertFalse(info.equals("7"))
    }
}
