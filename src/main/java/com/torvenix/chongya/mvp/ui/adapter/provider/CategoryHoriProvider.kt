/*
 * Binds one home-page section as a title, a "more" link that opens GameMoreActivity, and a single
 * horizontal row of apps. Child adapters are cached per dataId so loaded items survive view
 * recycling. A scroll listener records where the row came to rest, and the row is scrolled back to
 * that spot when a cached adapter is bound again. App taps call toDetail and then open
 * AppDetailsActivity. Load-more requests move a per-dataId page counter forward and pass page,
 * dataId and showSize to itemLoadMore.
 */
package com.torvenix.chongya.mvp.ui.adapter.provider

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.ext.horizontal
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.view.CommonLoadMoreView
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.activity.GameMoreActivity
import com.torvenix.chongya.mvp.ui.activity.appdetails.AppDetailsActivity
import com.torvenix.chongya.mvp.ui.adapter.GameCategoryItemAdapter

/**
 * 首页分类横向单行列表
 */
class CategoryHoriProvider : BaseItemProvider<GameHomeMultipleTypeModel?>() {

    /**
     * Maps dataId to the last page requested. A missing entry means only page 1, from model.apps,
     * has been shown.
     */
    private val pageMap = mutableMapOf<Int, Int>()
    override val itemViewType: Int = 102
    override val layoutId: Int = R.layout.item_category_hori
    private val adapterMap = mutableMapOf<Int, GameCategoryItemAdapter>()
    /**
     * Maps dataId to the first fully visible item position, recorded when the row stopped
     * scrolling. convert reads it to restore the row.
     */
    private val positionMap = mutableMapOf<Int, Int>()
    var itemLoadMore: ((page: Int, id: Int, showSize: Int) -> Unit)? = null

    var toDetail: ((entity: AppInfoEntity) -> Unit)? = null

    /**
     * Returns the cached adapter or creates one that starts loading more when 6 items remain. It
     * never returns null, despite the nullable type.
     */
    fun getAdapterByDataId(id: Int): GameCategoryItemAdapter? {
        if (adapterMap.containsKey(id)) {
            return adapterMap[id]
        }
        val adapter = GameCategoryItemAdapter()
        adapter.loadMoreModule.preLoadNumber = 6
        adapter.loadMoreModule.loadMoreView = CommonLoadMoreView()
        adapterMap[id] = adapter
        return adapter
    }

    /**
     * All three maps are cleared together, so pages, scroll positions and loaded items start over
     * on the next bind.
     */
    fun reset() {
        pageMap.clear()
        positionMap.clear()
        adapterMap.clear()
    }

    override fun convert(helper: BaseViewHolder, model: GameHomeMultipleTypeModel?) {
        if (model == null) return
        helper.setText(R.id.item_title, model.title)
        val itemMore = helper.getViewOrNull<AppCompatTextView>(R.id.item_more)
        itemMore?.clickNoRepeat {
            val bundle = Bundle()
            bundle.apply {
                putString("title", model.title)
                putInt("dataId", model.dataId)
            }
            val intent = Intent(context, GameMoreActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        val adapter = getAdapterByDataId(model.dataId)

        val itemRecycler = helper.getViewOrNull<RecyclerView>(R.id.item_recycler)
        itemRecycler?.apply {
            horizontal()
            this.adapter = adapter
        }
        // 有数据刷新，无则加载
        if (adapter == null || adapter.data.isEmpty()) {
            adapter?.setList(model.apps)
            // Added only when the adapter is first filled, so binding a cached adapter again does
            // not stack another listener on this view. A recycled view drops the listener of the
            // row it showed before, which would store positions under that row's id.
            itemRecycler?.clearOnScrollListeners()
            itemRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Positions are recorded only once scrolling stops, not for every frame of a
                    // fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val scrollPos =
                            (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        // This call yields -1 when no item is fully visible, and that case is
                        // skipped so that -1 is never stored.
                        if (scrollPos >= 0) {
                            // A missing entry counts as 0, so stopping at item 0 with no entry
                            // writes nothing. Restoring falls back to 0 anyway.
                            val savedPosition = positionMap[model.dataId] ?: 0
                            if (savedPosition != scrollPos) {
                                positionMap[model.dataId] = scrollPos
                            }
                        }
                    }
                }
            })
            adapter?.setOnItemClickListener { _, _, position ->
                val entity = adapter.getItem(position)
                toDetail?.invoke(entity)
                context.startActivity(
                    Intent(context, AppDetailsActivity::class.java)
                        .putExtra("appId", entity.id.toString())
                )
            }
            adapter?.setItemClick { entity ->
                toDetail?.invoke(entity)
                context.startActivity(
                    Intent(context, AppDetailsActivity::class.java)
                        .putExtra("appId", entity.id.toString())
                )
            }
        } else {
            // The cached adapter already holds its items, so the row only needs its position back.
            // For example, a row left at item 4 shows item 4 again, not the offset of the recycled
            // view.
            itemRecycler?.scrollToPosition(positionMap[model.dataId] ?: 0)
        }
        // Set again on each bind, replacing the earlier listener. With no entry the first trigger
        // requests page 2, and each one after that asks for the stored page plus one.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            val page = pageMap[model.dataId]
            val nextPage = if (page == null) 2 else page + 1
            pageMap[model.dataId] = nextPage
            itemLoadMore?.invoke(nextPage, model.dataId, model.showSize)
        }
    }
}
