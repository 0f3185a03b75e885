/*
 * Base fragment for a paged list backed by a BasePageLoadViewModel, a BaseQuickAdapter and a
 * SmartRefreshLayout. On lazyInit it finds the views, wires pull-to-refresh to refresh and the
 * adapter's load-more footer to loadMore, shows the loading state and starts the first refresh.
 * Results come back through the view model's LiveData, observed in observe: pages go to
 * loadSuccess, while the end, failure, empty and error signals drive the footer or a state view.
 * State views go through loadService when it is set; otherwise they are inflated and shown as the
 * adapter's empty view.
 */
package com.torvenix.chongya.basecommons.base.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.base.BasePageLoadViewModel
import com.torvenix.chongya.download.utils.BmNetWorkUtils
import com.torvenix.chongya.forum.view.EmptyCallback
import com.torvenix.chongya.forum.view.ErrorCallback
import com.torvenix.chongya.forum.view.LoadingCallback
import com.torvenix.chongya.forum.view.TimeoutCallback
import com.kingja.loadsir.core.LoadService
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import lib.app.commons.base.core.view.page.PageLoadView
import lib.app.commons.base.utils.checkContext
import lib.app.commons.base.widget.CustomLoadMoreView

abstract class BasePageLoadFragment<T, Y : ViewDataBinding> : LazyVmFragment<Y>(),
    PageLoadView {
    protected var recyclerView: RecyclerView? = null
    protected var refreshLayout: SmartRefreshLayout? = null
    /**
     * When set, the loading, error and empty states use its callbacks instead of inflated layouts,
     * and loadSuccess calls showSuccess on it after a refresh.
     */
    var loadService: LoadService<*>? = null
    protected var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null
    var pageNum: Int = 1

    companion object {
        /**
         * A first page shorter than this ends load-more straight away.
         */
        const val PAGE_SIZE = 10
    }

    @IdRes
    abstract fun getRefreshLayoutId(): Int

    @IdRes
    abstract fun getRecyclerViewId(): Int

    abstract fun getSelfAdapter(): BaseQuickAdapter<T, BaseViewHolder>?

    abstract fun getViewModel(): BasePageLoadViewModel<T>?

    /**
     * 触发刷新动作
     */
    open fun refresh() {
        // Turns off the footer's load-more trigger before asking the view model for the first
        // page; loadMore and setEmptyView turn it back on.
        adapter?.loadMoreModule?.isEnableLoadMore = false
        getViewModel()?.refresh()
    }

    /**
     * 触发加载更多动作
     */
    fun loadMore() {
        adapter?.loadMoreModule?.isEnableLoadMore = true
        getViewModel()?.loadMore()
    }

    /**
     * 设置空布局View
     * @param view 空布局View
     */
    private fun setEmptyView(view: View) {
        // The adapter shows its empty view only while its data is empty, so the list is cleared
        // first, which also drops any loaded rows when a state view appears.
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        adapter?.setEmptyView(view)
        adapter?.loadMoreModule?.isEnableLoadMore = true
    }

    override fun observe() {
        getViewModel()?.loadLiveData?.observe(this@BasePageLoadFragment) {
            // A page value of 1 marks a refresh, so its results replace the list; any other page
            // is appended, so for example page 3 adds its rows after those of pages 1 and 2.
            loadSuccess(getViewModel()?.page == 1, it)
        }
        getViewModel()?.loadMoreEndLiveData?.observe(this@BasePageLoadFragment) {
            loadMoreEnd()
        }
        getViewModel()?.loadMoreFailLiveData?.observe(this@BasePageLoadFragment) {
            loadMoreFail()
        }
        getViewModel()?.emptyLiveData?.observe(this@BasePageLoadFragment) {
            showNoDataView()
        }
        getViewModel()?.errorLiveData?.observe(this@BasePageLoadFragment) {
            showErrorView(it)
        }
    }

    open fun initView() {
    }

    override fun lazyInit() {
        refreshLayout = getBaseView()?.findViewById(getRefreshLayoutId())
        recyclerView = getBaseView()?.findViewById(getRecyclerViewId())
        // The getter builds a new LinearLayoutManager on each read, and it is read only here.
        recyclerView?.layoutManager = recycleViewLayoutManager
        adapter = getSelfAdapter()
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadMore()
        }
        adapter?.loadMoreModule?.loadMoreView = CustomLoadMoreView()
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshListener {
            refresh()
        }
        // The refresh layout's own load-more is turned off because paging is driven by the adapter
        // footer.
        refreshLayout?.setEnableLoadMore(false)
        initView()
        // The loading view is shown before the first refresh, and refresh runs last so that all
        // listeners and the initView setup are in place before results arrive.
        showLoadingView()
        refresh()
    }

    override fun loadMoreFail() {
        adapter?.loadMoreModule?.loadMoreFail()
    }

    override fun loadMoreEnd() {
        adapter?.loadMoreModule?.loadMoreEnd()
    }

    override fun showLoadingView() {
        if (loadService != null) {
            loadService?.showCallback(LoadingCallback::class.java)
        } else if (recyclerView != null) {
            // Inflated against the RecyclerView's parent to get layout params but not attached,
            // because the adapter adds it as its empty view.
            val loadingView = layoutInflater.inflate(
                R.layout.view_default_page_loading,
                recyclerView?.parent as ViewGroup,
                false
            )
            setEmptyView(loadingView)
        }
    }

    override fun showErrorView(msg: String?) {
        refreshLayout?.finishRefresh(false)
        if (activity.checkContext()) return
        if (loadService != null) {
            // With a network connection the generic error state is shown; without one, the timeout
            // or network-error state is shown.
            loadService?.showCallback(
                if (BmNetWorkUtils.isConnected()) ErrorCallback::class.java else TimeoutCallback::class.java
            )
        } else if (recyclerView != null) {
            val errorView =
                if (BmNetWorkUtils.isConnected()) {
                    LayoutInflater.from(activity).inflate(
                        R.layout.view_default_page_load_failure,
                        recyclerView?.parent as ViewGroup,
                        false
                    )
                } else {
                    LayoutInflater.from(activity).inflate(
                        R.layout.view_default_page_net_work_error,
                        recyclerView?.parent as ViewGroup,
                        false
                    )
                }
            setEmptyView(errorView)
            // Both inflated layouts must contain this retry id, and tapping it shows the loading
            // view again and restarts from the first page.
            errorView.findViewById<TextView>(R.id.id_tv_defaultPage_loadFailure_reTry)
                .setOnClickListener { view ->
                    showLoadingView()
                    refresh()
                }
        }
    }

    override fun showNoDataView() {
        refreshLayout?.finishRefresh(true)
        if (activity.checkContext()) return
        if (loadService != null) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else if (refreshLayout != null) {
            val emptyView = LayoutInflater.from(activity).inflate(
                R.layout.view_default_page_no_data,
                recyclerView?.parent as ViewGroup,
                false
            )
            setEmptyView(emptyView)
        }
    }

    /**
     * 加载成功后回调
     */
    open fun openServiceSuccess(data: List<T>?) {
    }

    open fun loadSuccess(isRefresh: Boolean, data: List<T>?) {
        refreshLayout?.finishRefresh(true)
        if (adapter == null) return
        if (isRefresh) {
            loadService?.showSuccess()
            adapter?.setNewInstance(data as MutableList<T>?)
        } else {
            // A null or empty later page adds nothing, and the end of paging comes through
            // loadMoreEndLiveData instead.
            data?.let {
                if (it.isNotEmpty()) {
                    adapter?.addData(it)
                }
            }
        }
        val size: Int = data?.size ?: 0
        // Only a refresh can end paging here: a first page of 7 rows, below 10, ends load-more,
        // while 10 rows, or an appended page of any size, just completes the footer.
        if (isRefresh && size < PAGE_SIZE) {
            adapter?.loadMoreModule?.loadMoreEnd(isRefresh)
        } else {
            adapter?.loadMoreModule?.loadMoreComplete()
        }
        openServiceSuccess(data)

    }

    fun setEnableRefresh(enableRefresh: Boolean) {
        refreshLayout?.setEnableRefresh(enableRefresh)
    }

    private val recycleViewLayoutManager: RecyclerView.LayoutManager
        get() = LinearLayoutManager(context)
}
