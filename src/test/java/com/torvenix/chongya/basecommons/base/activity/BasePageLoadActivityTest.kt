/*
 * Runs a minimal BasePageLoadActivity with a hand-built refresh layout and list to check how page
 * sizes and failures drive the adapter's load-more state. The view model's pageSize sets how many
 * items each request returns, and a negative size makes the request fail. The test switches
 * scenarios by changing pageSize and then calling refresh or tapping retry.
 */
package com.torvenix.chongya.basecommons.base.activity

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.BasePageLoadViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BasePageLoadActivityTest {

    class PageVm : BasePageLoadViewModel<String>() {
        var pageSize = 7
        /**
         * error() throws IllegalStateException while the flow is collected, so a negative size
         * turns the request into a failure.
         */
        override suspend fun loadRequest(): Flow<List<String>?> = flow {
            if (pageSize < 0) error("offline server")
            emit(List(pageSize) { "item $it" })
        }
    }

    class ItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(android.R.id.text1, item)
        }
    }

    class PageActivity : BasePageLoadActivity<String, ViewDataBinding>() {
        /**
         * Lazy so the view model is fetched on first use, after the activity exists. The cached
         * instance is what getViewModel returns and what the test changes.
         */
        val vm by lazy { getActivityViewModel(PageVm::class.java)!! }
        val listAdapter = ItemAdapter()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        /**
         * No layout id here; initView sets the content view itself, using views that carry the ids
         * this class reports.
         */
        override fun getLayoutId(): Int? = null
        override fun getClassName() = "page"
        override fun getSelfAdapter() = listAdapter
        override fun getViewModel() = vm
        override fun getRefreshLayoutId() = REFRESH_ID
        override fun getRecyclerViewId() = LIST_ID

        override fun initView() {
            setContentView(SmartRefreshLayout(this).apply {
                id = getRefreshLayoutId()
                addView(RecyclerView(context).apply { id = getRecyclerViewId() })
            })
            // super.initView runs after setContentView so the refresh layout and list with these
            // ids already exist when the base setup runs.
            super.initView()
        }

        companion object {
            /**
             * Generated once when the companion loads, so every call returns the same ids for
             * building and for lookups.
             */
            val REFRESH_ID = View.generateViewId()
            val LIST_ID = View.generateViewId()
        }
    }

    @Test
    fun shortFirstPageEndsPagingAndAFailureOffersRetry() {
        val activity = Robolectric.buildActivity(PageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val module = activity.listAdapter.loadMoreModule
        // 7 items on the first page: no further page is asked for.
        assertEquals(7, activity.listAdapter.data.size)
        // A 7-item first page is short, so paging is marked ended.
        assertEquals(LoadMoreStatus.End, module.loadMoreStatus)

        activity.vm.pageSize = 10
        activity.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        // A 10-item first page leaves load-more open (Complete).
        assertEquals(LoadMoreStatus.Complete, module.loadMoreStatus)
        // Scrolling to the end of a full first page asks for the next page.
        activity.findViewById<RecyclerView>(PageActivity.LIST_ID).scrollToPosition(activity.listAdapter.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The second page adds 10 more items: 10 + 10 = 20.
        assertEquals(20, activity.listAdapter.data.size)

        // A failed first page replaces the list with the failure page; its retry loads again.
        activity.vm.pageSize = -1
        activity.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.listAdapter.data.size)
        val retry = activity.listAdapter.emptyLayout!!.findViewById<TextView>(R.id.id_tv_defaultPage_loadFailure_reTry)
        activity.vm.pageSize = 3
        retry.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Retry with pageSize 3 reloads and shows those 3 items.
        assertEquals(3, activity.listAdapter.data.size)
    }
}
