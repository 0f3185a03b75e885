/*
 * Tests PlaySpaceManageActivity, which lists, creates, renames and deletes play spaces kept as a
 * JSON list under the "Play_Space" cache key. Each test writes that list with saveSpaces, starts
 * the screen and drives its dialogs. It then checks three outputs: the adapter rows, the
 * BoxManageBean events caught by Posted on EventBus, and the list read back with savedSpaces.
 * setUp registers the subscriber; tearDown unregisters it and drops the key, so each test starts
 * from an empty cache.
 */
package com.torvenix.chongya.blackbox.view

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvenix.chongya.basecommons.utils.CacheUtils
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.bean.BoxManageBean
import com.torvenix.chongya.sandbox.ui.activity.NativeWebViewActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaySpaceManageActivityTest {

    /** The spaces posted on EventBus, as (name, oldName, isAdd) when posted. */
    class Posted {
        /**
         * One entry per posted bean. The third value is isAdd, which the tests expect to be 0 on
         * create, 1 on rename and 2 on delete.
         */
        val events = ArrayList<Triple<String?, String?, Int>>()

        @Subscribe
        fun on(bean: BoxManageBean) {
            events.add(Triple(bean.name, bean.oldName, bean.isAdd))
        }
    }

    private val posted = Posted()

    @Before
    fun setUp() {
        EventBus.getDefault().register(posted)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(posted)
        CacheUtils.removeKey("Play_Space")
    }

    @Test
    fun listsTheCachedSpacesOldestFirstCreatesOneAndOpensTheHelpPage() {
        saveSpaces(space(1, "Box1", 200), space(2, "Work", 100))
        val screen = start()
        // Box1 has add time 200 and Work 100, so the oldest-first list puts Work first.
        assertEquals(listOf("Work", "Box1"), screen.playSpaceAdapter.data.map { it.name })

        screen.binding!!.click.performClick()
        val help = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NativeWebViewActivity::class.java.name, help.component!!.className)
        assertEquals("https://help.example/helpdoc/helpindex", help.getStringExtra("url"))

        screen.binding!!.createSpace.performClick()
        val dialog = ShadowDialog.getLatestDialog() as BmCommonDialog
        assertEquals("Create Space", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // With Box1 taken, the create dialog suggests Box2. Confirming posts it, appends it to the
        // saved list and closes the screen.
        assertEquals("Box2", dialog.textInput)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(listOf(Triple("Box2", null, 0)), posted.events)
        assertEquals(listOf("Work", "Box1", "Box2"), savedSpaces().map { it.name })
        assertTrue(screen.isFinishing)
    }

    @Test
    fun namesOverTenCharactersBoxOrTakenAreRefusedRenameKeepsTheOldNameDeleteWaitsAndTheLimitIsTen() {
        saveSpaces(space(1, "Box1", 100), space(2, "Work", 200))
        val screen = start()
        screen.binding!!.createSpace.performClick()
        val create = ShadowDialog.getLatestDialog() as BmCommonDialog
        // "Elevenchars" has 11 characters. "Box" and an existing name get the same toast. Each
        // refusal leaves the dialog open.
        for ((name, toast) in listOf(
            "Elevenchars" to "Maximum length is 10 characters.",
            "Box" to "Name existed already.",
            "Work" to "Name existed already.",
        )) {
            create.findViewById<EditText>(R.id.et_input).setText(name)
            create.findViewById<View>(R.id.tv_confirm).performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertTrue(create.isShowing)
        }
        create.findViewById<View>(R.id.tv_cancel).performClick()

        // Row 1 is Work, since here Work has the later add time, 200.
        rowButton(screen, 1, R.id.tv_space_edit).performClick()
        val rename = ShadowDialog.getLatestDialog() as BmCommonDialog
        rename.findViewById<EditText>(R.id.et_input).setText("")
        rename.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("Clone space name cannot be empty.", ShadowToast.getTextOfLatestToast())
        // An empty name shows a toast and closes the dialog, so the rename dialog is opened again.
        assertFalse(rename.isShowing)
        rowButton(screen, 1, R.id.tv_space_edit).performClick()
        val again = ShadowDialog.getLatestDialog() as BmCommonDialog
        again.findViewById<EditText>(R.id.et_input).setText("Play")
        again.findViewById<View>(R.id.tv_confirm).performClick()
        // The rename posts the new name together with the old one, and the saved list keeps Play
        // in Work's place after Box1.
        assertEquals(Triple("Play", "Work", 1), posted.events.last())
        assertEquals(listOf("Box1", "Play"), savedSpaces().map { it.name })

        rowButton(screen, 0, R.id.tv_space_delete).performClick()
        (ShadowDialog.getLatestDialog() as BmCommonDialog).findViewById<View>(R.id.tv_confirm).performClick()
        // The delete event is posted within 100 ms while the row is still listed; only after 2
        // more seconds does the list drop Box1.
        idle(Duration.ofMillis(100))
        assertEquals(Triple("Box1", null, 2), posted.events.last())
        assertEquals(2, screen.playSpaceAdapter.data.size)
        idle(Duration.ofSeconds(2))
        assertEquals(listOf("Play"), screen.playSpaceAdapter.data.map { it.name })
        assertEquals(listOf("Play"), savedSpaces().map { it.name })

        // Ten saved spaces reach the limit: create only shows a toast, and the screen stays open.
        saveSpaces(*(1..10).map { space(it, "Box$it", it.toLong()) }.toTypedArray())
        val full = start()
        full.binding!!.createSpace.performClick()
        assertEquals("10 maximum reached.", ShadowToast.getTextOfLatestToast())
        assertFalse(full.isFinishing)
    }

    private fun start(): PlaySpaceManageActivity {
        val screen = Robolectric.buildActivity(PlaySpaceManageActivity::class.java).setup().get()
        idle()
        return screen
    }

    /**
     * Measures with 0 specs, which are UNSPECIFIED, and lays the list out at 1080 by 1920, so its
     * view holders exist without a looper pass.
     */
    private fun rowButton(screen: PlaySpaceManageActivity, position: Int, id: Int): View {
        val list = screen.binding!!.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    private fun space(id: Int, name: String, addTime: Long) = BoxManageBean().apply {
        this.id = id
        this.name = name
        this.addTime = addTime
    }

    private fun saveSpaces(vararg spaces: BoxManageBean) {
        CacheUtils.encode("Play_Space", Gson().toJson(spaces.toList()))
    }

    /**
     * The anonymous TypeToken subclass keeps the List<BoxManageBean> type for Gson at run time.
     */
    private fun savedSpaces(): List<BoxManageBean> =
        Gson().fromJson(CacheUtils.decodeString("Play_Space"), object : TypeToken<List<BoxManageBean>>() {}.type)

    /**
     * Advances the main looper's clock by 10 ms by default, running the tasks due in that span.
     */
    private fun idle(duration: Duration = Duration.ofMillis(10)) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
    }
}
