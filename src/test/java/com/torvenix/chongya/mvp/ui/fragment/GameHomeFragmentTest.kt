package com.torvenix.chongya.mvp.ui.fragment

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.mvp.ui.adapter.GameHomeMultipleItemRvAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameHomeFragmentTest {

    /** Hosts the feed the way the app hosts fragments (in a plain activity here). */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    private lateinit var server: ApiServer
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun tearDown() {
        controllers.reversed().forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /** Runs the main looper (and its clock) until [value] gives non-null. */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun startHome(): GameHomeFragment {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        controllers.add(controller)
        val home = GameHomeFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    private val GameHomeFragment.feed get() = baseBinding!!.recycler.adapter as GameHomeMultipleItemRvAdapter

    @Test
    fun feedShowsTheServersRowsByTypeAndPagesToTheEnd() {
        val home = startHome()
        val types = await { home.feed.data.map { it!!.itemType }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(2000, 101, 102, 103, 102, 101, 103, 2000, 102, 101), types)
        assertEquals(LoadMoreStatus.Complete, home.feed.loadMoreModule.loadMoreStatus)

        home.feed.loadMoreModule.loadMoreToLoading()
        await { home.feed.data.size.takeIf { it > 10 } }
        // The second page has three modules; the one of a type the feed cannot show is left out.
        assertEquals(listOf(102, 103), home.feed.data.drop(10).map { it!!.itemType })
        assertEquals(LoadMoreStatus.End, home.feed.loadMoreModule.loadMoreStatus)
    }
}
