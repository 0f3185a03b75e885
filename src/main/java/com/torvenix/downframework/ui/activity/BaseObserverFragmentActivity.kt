package com.torvenix.downframework.ui.activity

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.downframework.manage.MessageManage
import com.torvenix.downframework.service.DownloadService
import com.torvenix.downframework.ui.fragments.BaseObserverLazyFragment
import download.constants.DownloadConstants.HandlerMessage
import org.greenrobot.eventbus.EventBus

/**
 * An activity that watches the downloads: while it lives it hears the download manager's updates
 * (updateProgress, handleException, handleAppDelete) and, when it has @Subscribe methods, EventBus.
 */
abstract class BaseObserverFragmentActivity<T : ViewDataBinding> : BmBaseActivity<T>(), MessageManage.Observer {

    /** A record's progress or status changed. */
    open fun updateProgress(appInfo: Any?): Int = 0

    /** A record's download failed. */
    open fun handleException(appInfo: Any?) {
    }

    /** A record was deleted. */
    open fun handleAppDelete(appInfo: Any?) {
    }

    override fun onMessage(what: Int, obj: Any?) {
        when (what) {
            HandlerMessage.PROGRESS_UPDATE, HandlerMessage.APP_INSTALL -> updateProgress(obj)
            HandlerMessage.PROGRESS_EXCEPTION -> handleException(obj)
            MessageManage.APP_DELETE -> handleAppDelete(obj)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DownloadService.getDownloadManager(this).messageManage.register(this)
        if (BaseObserverLazyFragment.hasSubscribers(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        DownloadService.getDownloadManager(this).messageManage.unregister(this)
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
