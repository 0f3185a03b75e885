package com.torvenix.chongya.sandbox.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MODInstalledAppUtilsTest {

    @Test
    fun keepsTheFirstAppIdPerPackageAcrossStartsUntilDeleted() {
        val app = RuntimeEnvironment.getApplication()
        MODInstalledAppUtils.putAppId(app, "com.game.a", "101")
        MODInstalledAppUtils.putAppId(app, "com.game.a", "202")
        assertEquals("101", MODInstalledAppUtils.getAppId("com.game.a"))

        // A new process starts with nothing cached and reads the id back from the preferences.
        MODInstalledAppUtils.pakgNameAndAppid = null
        MODInstalledAppUtils.virtualSharedPreferences = null
        assertEquals("101", MODInstalledAppUtils.getAppId("com.game.a"))
        assertNull(MODInstalledAppUtils.getAppId("com.game.unknown"))

        MODInstalledAppUtils.deleAppId("com.game.a")
        assertNull(MODInstalledAppUtils.getAppId("com.game.a"))

        // A delete in a process that has only stored the id, with no lookup yet, removes it too.
        MODInstalledAppUtils.pakgNameAndAppid = null
        MODInstalledAppUtils.virtualSharedPreferences = null
        MODInstalledAppUtils.putAppId(app, "com.game.b", "303")
        MODInstalledAppUtils.deleAppId("com.game.b")
        MODInstalledAppUtils.pakgNameAndAppid = null
        MODInstalledAppUtils.virtualSharedPreferences = null
        assertNull(MODInstalledAppUtils.getAppId("com.game.b"))
    }
}
