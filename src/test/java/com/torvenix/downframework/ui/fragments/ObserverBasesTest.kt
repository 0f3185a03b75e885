package com.torvenix.downframework.ui.fragments

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.chongya.R
import com.torvenix.chongya.databinding.ActivityMainBinding
import com.torvenix.downframework.manage.MessageManage
import com.torvenix.downframework.service.DownloadService
import com.torvenix.downframework.ui.activity.BaseObserverFragmentActivity
import download.constants.DownloadConstants.HandlerMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ObserverBasesTest {

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    class WatchingFragment : BaseObserverLazyFragment<ActivityMainBinding>() {
        val heard = ArrayList<String>()
        override fun getLayoutId() = R.layout.activity_main
        override fun observe() {
            heard.add("observe with a view: ${baseBinding != null}")
        }
        override fun lazyInit() {
            heard.add("lazyInit")
        }
        override fun updateProgress(obj: Any?): Int {
            heard.add("progress ${(obj as AppDownloadInfoEntity).appId}")
            return 0
        }
        override fun handleException(obj: Any?) {
            heard.add("exception")
        }
        override fun handleAppDelete(obj: Any?) {
            heard.add("delete")
        }
        @Subscribe
        fun onEvent(event: String) {
            heard.add("event $event")
        }
    }

    class WatchingActivity : BaseObserverFragmentActivity<ActivityMainBinding>() {
        val heard = ArrayList<String>()
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
        override fun getLayoutId() = R.layout.activity_main
        override fun getClassName(): String? = null
        override fun initView() {}
        override fun loadData() {}
        override fun updateProgress(appInfo: Any?): Int {
            heard.add("progress")
            return 0
        }
        override fun handleException(appInfo: Any?) {
            heard.add("exception")
        }
        override fun handleAppDelete(appInfo: Any?) {
            heard.add("delete")
        }
    }

    private val messages = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication()).messageManage

    private fun sendAll() {
        val info = AppDownloadInfoEntity().apply { appId = 9 }
        listOf(HandlerMessage.PROGRESS_UPDATE, HandlerMessage.APP_INSTALL, HandlerMessage.PROGRESS_EXCEPTION,
            MessageManage.APP_DELETE).forEach { messages.sendMessage(it, info) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFragmentHearsTheDownloadsAndItsEventsWhileItLives() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup()
        val fragment = WatchingFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        sendAll()
        EventBus.getDefault().post("x")

        assertEquals(listOf("observe with a view: true", "lazyInit", "progress 9", "progress 9", "exception", "delete",
            "event x"), fragment.heard)

        host.pause().stop().destroy()
        sendAll()
        assertFalse(EventBus.getDefault().isRegistered(fragment))
        assertEquals(7, fragment.heard.size)
    }

    @Test
    fun anActivityHearsTheDownloadsWhileItLives() {
        val controller = Robolectric.buildActivity(WatchingActivity::class.java).setup()
        sendAll()
        assertEquals(listOf("progress", "progress", "exception", "delete"), controller.get().heard)

        controller.pause().stop().destroy()
        sendAll()
        assertEquals(4, controller.get().heard.size)
    }
}
