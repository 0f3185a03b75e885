/*
 * Draws a home feed row (view type 101) as a horizontal pager with one game per page. Each row's
 * inner adapter, shown page and last requested page live in maps keyed by dataId, so they outlive
 * recycling of the row's view. Swipes update positionMap and call lateralSliding, and reaching the
 * end calls itemLoadMore. reset clears all three maps.
 */
package com.torvenix.chongya.mvp.ui.adapter.provider

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.ext.horizontal
import com.torvenix.chongya.basecommons.view.CommonLoadMoreView
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.activity.appdetails.AppDetailsActivity
import com.torvenix.chongya.mvp.ui.adapter.GameCategoryDownloadItemAdapter

/**
 * 首页分类横向下载列表：一页一个游戏，带短视频和下载按钮
 */
class CategoryHoriDownloadProvider : BaseItemProvider<GameHomeMultipleTypeModel?>() {

    /**
     * This is the last page requested per dataId; when absent only the first page is loaded, so
     * the next request is 2.
     */
    private val pageMap = mutableMapOf<Int, Int>()
    override val itemViewType: Int = 101
    override val layoutId: Int = R.layout.item_category_hori_download
    /**
     * Adapters are kept across binds, so games loaded by paging survive a recycled row.
     */
    private val adapterMap = mutableMapOf<Int, GameCategoryDownloadItemAdapter>()

    /** The page (game) shown per dataId. */
    val positionMap = mutableMapOf<Int, Int>()
    private var itemLoadMore: ((page: Int, id: Int, showSize: Int) -> Unit)? = null
    private var lateralSliding: ((dataId: Int?) -> Unit)? = null
    private var toDetail: ((entity: AppInfoEntity?) -> Unit)? = null

    fun setItemLoadMore(itemLoadMore: (page: Int, id: Int, showSize: Int) -> Unit) {
        this.itemLoadMore = itemLoadMore
    }

    /** Hears the dataId of a row swiped to another game. */
    fun setLateralSliding(lateralSliding: (dataId: Int?) -> Unit) {
        this.lateralSliding = lateralSliding
    }

    fun setToDetail(toDetail: (entity: AppInfoEntity?) -> Unit) {
        this.toDetail = toDetail
    }

    /** The adapter of the row [id], once this provider has shown it (null for another provider's row). */
    fun getAdapterByDataId(id: Int): GameCategoryDownloadItemAdapter? = adapterMap[id]

    /** The next bind builds fresh adapters from model.apps; every row starts again at its first game. */
    fun reset() {
        pageMap.clear()
        positionMap.clear()
        adapterMap.clear()
    }

    /** The game shown in the row [dataId]. */
    fun getAppInfoEntity(dataId: Int): AppInfoEntity? = adapterMap[dataId]?.data?.getOrNull(positionMap[dataId] ?: 0)

    /** The holder of the game shown in the row [dataId], whose holder is [holder]. */
    fun getHolder(holder: BaseViewHolder, dataId: Int): BaseViewHolder? =
        holder.getViewOrNull<RecyclerView>(R.id.item_recycler)
            ?.findViewHolderForAdapterPosition(positionMap[dataId] ?: 0) as? BaseViewHolder

    /**
     * Every row's adapter looks for the record's game, so a game shown in several rows updates in
     * each.
     */
    fun updateProgress(record: AppDownloadInfoEntity) = adapterMap.values.forEach { it.updateProgress(record) }

    /** A failed download shows its record's state (retry) on its button. */
    fun showException(record: AppDownloadInfoEntity) = updateProgress(record)

    override fun convert(helper: BaseViewHolder, item: GameHomeMultipleTypeModel?) {
        if (item == null) return
        helper.setText(R.id.item_title, item.title)
        val adapter = adapterMap.getOrPut(item.dataId) {
            GameCategoryDownloadItemAdapter().apply { loadMoreModule.loadMoreView = CommonLoadMoreView() }
        }
        val itemRecycler = helper.getView<RecyclerView>(R.id.item_recycler)
        // A recycled view already has its layout manager, snap helper and scroll listener; setting
        // them up again would add a second listener.
        if (itemRecycler.layoutManager == null) {
            itemRecycler.horizontal()
            PagerSnapHelper().attachToRecyclerView(itemRecycler)
            itemRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                    // The listener outlives binds, so it reads the row's dataId from the tag set
                    // on each bind; an untagged view is ignored.
                    val dataId = recyclerView.tag as? Int ?: return
                    // Only a fully visible page counts. A result of -1 is skipped, and settling
                    // back on the same page notifies nothing.
                    val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if (position >= 0 && position != (positionMap[dataId] ?: 0)) {
                        positionMap[dataId] = position
                        lateralSliding?.invoke(dataId)
                    }
                }
            })
        }
        // The tag is set so the shared scroll listener maps this view to the row now bound.
        itemRecycler.tag = item.dataId
        itemRecycler.adapter = adapter
        // An adapter with no games yet gets the model's apps and its click handler; a filled one
        // keeps its paged games and scrolls back to the saved page.
        if (adapter.data.isEmpty()) {
            adapter.setList(item.apps)
            adapter.itemClick = { entity ->
                toDetail?.invoke(entity)
                context.startActivity(Intent(context, AppDetailsActivity::class.java).putExtra("appId", entity.id.toString()))
            }
        } else {
            itemRecycler.scrollToPosition(positionMap[item.dataId] ?: 0)
        }
        // The listener is replaced on each bind, so it holds this item. Example: the first
        // load-more for dataId 7 finds no page, stores 2 and asks for page 2; the next one asks
        // for 3.
        adapter.loadMoreModule.setOnLoadMoreListener {
            val page = pageMap[item.dataId]
            val nextPage = if (page == null) 2 else page + 1
            pageMap[item.dataId] = nextPage
            itemLoadMore?.invoke(nextPage, item.dataId, item.showSize)
        }
    }
}
