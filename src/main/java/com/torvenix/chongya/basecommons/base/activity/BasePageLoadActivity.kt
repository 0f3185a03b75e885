/*
 * Drives a paged list screen: pull-to-refresh and the adapter's load-more module both call into
 * the subclass's BasePageLoadViewModel, and its LiveData results come back through observe.
 * initView must run before results arrive, because it finds the views and installs the adapter
 * that loadSuccess and the state views write to. Loading, empty and error states go to loadService
 * when it is set; otherwise a default layout is inflated and shown as the adapter's empty view.
 * Whether a result counts as a refresh is read from the view model's page being 1.
 */
package com.torvenix.chongya.basecommons.base.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.base.BasePageLoadViewModel
import app.kit.base.device.info.ActivityUtils
import com.torvenix.chongya.basecommons.view.CustomLoadMoreView
import com.torvenix.chongya.download.utils.BmNetWorkUtils
import com.torvenix.chongya.forum.view.EmptyCallback
import com.torvenix.chongya.forum.view.ErrorCallback
import com.torvenix.chongya.forum.view.LoadingCallback
import com.torvenix.chongya.forum.view.TimeoutCallback
import com.kingja.loadsir.core.LoadService
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import lib.app.commons.base.core.view.page.PageLoadView

/**
 * Subclasses supply the adapter, the view model and the ids of the refresh layout and the
 * RecyclerView.
 */
@SuppressLint("NotifyDataSetChanged")
abstract class BasePageLoadActivity<T : Any,Y : ViewDataBinding> : BmBaseActivity<Y>(), PageLoadView {
    private var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null

    private var refreshLayout: SmartRefreshLayout? = null

    private var recyclerView: RecyclerView? = null

    //页面加载控制
    var loadService: LoadService<*>? = null

    private fun getRecycleViewLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    /**
     * Clears the current rows so the given layout shows as the adapter's empty view, then turns
     * load-more back on.
     */
    private fun setEmptyView(layout: View) {
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        adapter?.setEmptyView(layout)
        adapter?.loadMoreModule?.isEnableLoadMore = true
    }

    override fun initView() {
        refreshLayout = findViewById(getRefreshLayoutId())
        recyclerView = findViewById(getRecyclerViewId())
        recyclerView?.layoutManager = getRecycleViewLayoutManager()
        adapter = getSelfAdapter()
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadMore()
        }
        adapter?.loadMoreModule?.loadMoreView = CustomLoadMoreView()
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshListener { refresh() }
        refreshLayout?.setEnableLoadMore(false)
    }


    override fun loadMoreEnd() {
        adapter?.loadMoreModule?.loadMoreEnd()
    }

    override fun loadMoreFail() {
        adapter?.loadMoreModule?.loadMoreFail()
    }

    /**
     * A refresh replaces the whole list and switches loadService to success; a later page is
     * appended only when it has items.
     */
    open fun loadSuccess(isRefresh: Boolean, data: List<T>?) {
        refreshLayout?.finishRefresh(true)
        if (adapter == null) return
        if (isRefresh) {
            loadService?.showSuccess()
            adapter?.setNewInstance(data as MutableList<T>?)

        } else {
            data?.let {
                if (!it.isEmpty()) adapter?.addData(it)
            }
        }
        (data?.size ?: 0).let {
            // A refresh with fewer than PAGE_SIZE rows ends paging, e.g. 7 rows gives 7 < 10 and
            // loadMoreEnd. Any appended page, even one with 3 rows, only calls loadMoreComplete;
            // ending after a later page relies on loadMoreEndLiveData.
            if (isRefresh && it < PAGE_SIZE) adapter?.loadMoreModule?.loadMoreEnd(isRefresh) else adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    override fun loadData() {
        showLoadingView()
        refresh()
    }

    abstract fun getSelfAdapter(): BaseQuickAdapter<T, BaseViewHolder>?

    abstract fun getViewModel(): BasePageLoadViewModel<T>?

    abstract fun getRefreshLayoutId(): Int

    abstract fun getRecyclerViewId(): Int

    var pageNum = 1

    override fun observe() {
        getViewModel()?.loadLiveData?.observe(this) {
            // Read from the view model when the data arrives, so page 1 means the list is replaced
            // rather than appended.
            val isRefresh = getViewModel()?.page == 1
            loadSuccess(isRefresh, it)
        }
        getViewModel()?.loadMoreEndLiveData?.observe(this) {
            loadMoreEnd()
        }
        getViewModel()?.loadMoreFailLiveData?.observe(this) {
            loadMoreFail()
        }
        getViewModel()?.emptyLiveData?.observe(this) {
            showNoDataView()
        }
        getViewModel()?.errorLiveData?.observe(this) {
            showErrorView(it)
        }
    }

    open fun refresh() {
        // Load-more stays off while the first page is requested; loadMore and setEmptyView turn it
        // back on.
        adapter?.loadMoreModule?.isEnableLoadMore = false
        getViewModel()?.refresh()
    }

    fun loadMore() {
        adapter?.loadMoreModule?.isEnableLoadMore = true
        getViewModel()?.loadMore()
    }


    /**
     * Finishes the refresh as failed, then stops early if ActivityUtils.checkContext returns true.
     */
    open override fun showErrorView(error: String?) {
        refreshLayout?.finishRefresh(false)
        val isActivityDestroyed = ActivityUtils.checkContext(this)
        if (isActivityDestroyed) return
        if (loadService != null) {
            // With no network connection the timeout state is shown; otherwise the generic error
            // state is shown.
            val callback = if (!BmNetWorkUtils.isConnected()) TimeoutCallback::class.java else ErrorCallback::class.java
            loadService?.showCallback(callback)
        } else {
            if (recyclerView != null) {
                // The fallback layout is inflated against the RecyclerView's parent, and its retry
                // button shows loading and refreshes again.
                val errorView = if (!BmNetWorkUtils.isConnected()) LayoutInflater.from(this).inflate(R.layout.view_default_page_net_work_error, recyclerView?.parent as ViewGroup, false)
                else
                    LayoutInflater.from(this).inflate(R.layout.view_default_page_load_failure, recyclerView?.parent as ViewGroup, false)
                setEmptyView(errorView)
                errorView.findViewById<TextView>(R.id.id_tv_defaultPage_loadFailure_reTry)
                        .setOnClickListener {
                            showLoadingView()
                            refresh()
                        }
            }
        }


    }

    /**
     * The same fallback as showErrorView, without a retry action.
     */
    override fun showLoadingView() {
        if (loadService != null) {
            loadService?.showCallback(LoadingCallback::class.java)
        } else {
            if (recyclerView != null) {
                val loadingView = layoutInflater.inflate(R.layout.view_default_page_loading, recyclerView?.parent as ViewGroup, false)
                setEmptyView(loadingView)
            }
        }
    }

    /**
     * Finishes the refresh as successful, since an empty result is not a failure.
     */
    override fun showNoDataView() {
        refreshLayout?.finishRefresh(true)
        val isActivityDestroyed = ActivityUtils.checkContext(this)
        if (isActivityDestroyed) return
        if (loadService != null) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            if (refreshLayout != null) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.view_default_page_no_data, recyclerView?.parent as ViewGroup, false)
                setEmptyView(emptyView)
            }
        }
    }

    fun setEnableRefresh(enableRefresh: Boolean) {
        refreshLayout?.setEnableRefresh(enableRefresh)
    }

    companion object {
        /**
         * The page length a refresh is compared against to decide whether more pages may exist.
         */
        protected const val PAGE_SIZE = 10
    }

}
