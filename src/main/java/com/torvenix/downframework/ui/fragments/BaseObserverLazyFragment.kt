package com.torvenix.downframework.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.torvenix.downframework.manage.MessageManage
import com.torvenix.downframework.service.DownloadService
import download.constants.DownloadConstants.HandlerMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A fragment that watches the downloads: the layout is inflated with data binding, observe runs
 * once the view exists, lazyInit once the view is first resumed. While it lives it hears the
 * download manager's updates (updateProgress, handleException, handleAppDelete) and, when it has
 * @Subscribe methods, EventBus.
 */
abstract class BaseObserverLazyFragment<T : ViewDataBinding> : Fragment(), MessageManage.Observer {

    var baseBinding: T? = null
    var baseContext: Context? = null
    private var isLoaded = false

    abstract fun getLayoutId(): Int

    open fun observe() {
    }

    open fun lazyInit() {
    }

    /** A record's progress or status changed. */
    open fun updateProgress(obj: Any?): Int = 0

    /** A record's download failed. */
    open fun handleException(obj: Any?) {
    }

    /** A record was deleted. */
    open fun handleAppDelete(obj: Any?) {
    }

    override fun onMessage(what: Int, obj: Any?) {
        when (what) {
            HandlerMessage.PROGRESS_UPDATE, HandlerMessage.APP_INSTALL -> updateProgress(obj)
            HandlerMessage.PROGRESS_EXCEPTION -> handleException(obj)
            MessageManage.APP_DELETE -> handleAppDelete(obj)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DownloadService.getDownloadManager(requireContext()).messageManage.register(this)
        if (hasSubscribers(this)) EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        baseBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return baseBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseBinding?.lifecycleOwner = viewLifecycleOwner
        observe()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            isLoaded = true
            lazyInit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
        baseBinding = null
    }

    override fun onDestroy() {
        DownloadService.getDownloadManager(requireContext()).messageManage.unregister(this)
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        baseContext = null
    }

    companion object {
        /** EventBus refuses a subscriber without @Subscribe methods. */
        internal fun hasSubscribers(target: Any): Boolean =
            target.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }
    }
}
