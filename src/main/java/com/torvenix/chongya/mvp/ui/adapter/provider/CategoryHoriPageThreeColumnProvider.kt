/*
 * Binds one home-page section as a title, a "more" link that opens GameMoreActivity with the
 * section's title and dataId, and a horizontally paged three-row grid of apps. Child adapters are
 * cached per dataId, so a section keeps the apps it has loaded, including later pages, when its
 * view is recycled and bound again. A tap on an app calls toDetail and then opens
 * AppDetailsActivity with the app id. Each load-more request moves a per-dataId page counter
 * forward and passes page, dataId and showSize to itemLoadMore.
 */
package com.torvenix.chongya.mvp.ui.adapter.provider

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.ext.horizontal
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.view.CommonLoadMoreView
import com.torvenix.chongya.basecommons.weight.GridPagerSnapHelper
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.mvp.ui.activity.GameMoreActivity
import com.torvenix.chongya.mvp.ui.activity.appdetails.AppDetailsActivity
import com.torvenix.chongya.mvp.ui.adapter.GameCategoryThreeColumnItemAdapter

/**
 * 首页分类横向分页三列列表
 */
class CategoryHoriPageThreeColumnProvider : BaseItemProvider<GameHomeMultipleTypeModel?>() {

    /**
     * Maps dataId to the last page requested. A missing entry means only the first page, taken
     * from model.apps, is shown.
     */
    private val pageMap = mutableMapOf<Int, Int>()
    override val itemViewType: Int = 103
    override val layoutId: Int = R.layout.item_category_hori_page
    /**
     * One adapter per dataId, created on first use. After reset it is empty, so the next bind
     * builds fresh, empty adapters.
     */
    private val adapterMap = mutableMapOf<Int, GameCategoryThreeColumnItemAdapter>()
    /**
     * RecyclerViews that already have a GridPagerSnapHelper attached. Neither reset nor anything
     * else shown removes entries from it.
     */
    private val recyclerviewList = mutableListOf<RecyclerView>()
    var itemLoadMore: ((page: Int, id: Int, showSize: Int) -> Unit)? = null

    var toDetail: ((entity: AppInfoEntity) -> Unit)? = null

    /**
     * Returns the cached adapter or creates one that triggers load-more when 6 items remain before
     * the end. The return type is nullable, but this method never returns null.
     */
    fun getAdapterByDataId(id: Int): GameCategoryThreeColumnItemAdapter? {
        if (adapterMap.containsKey(id)) {
            return adapterMap[id]
        }
        val adapter = GameCategoryThreeColumnItemAdapter()
        adapter.loadMoreModule.preLoadNumber = 6
        adapter.loadMoreModule.loadMoreView = CommonLoadMoreView()
        adapterMap[id] = adapter
        return adapter
    }

    /**
     * recyclerviewList is left as it is, so views that already have a snap helper do not get a
     * second one.
     */
    fun reset() {
        pageMap.clear()
        adapterMap.clear()
    }

    override fun convert(
        helper: BaseViewHolder,
        model: GameHomeMultipleTypeModel?
    ) {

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
            horizontal(3, true)
            // 同一个RecyclerView只绑定一次分页吸附
            if (!recyclerviewList.contains(this)) {
                val pagerSnapHelper = GridPagerSnapHelper()
                pagerSnapHelper.row = 3
                pagerSnapHelper.attachToRecyclerView(this)
                recyclerviewList.add(this)
            }
            this.adapter = adapter
        }
        // Only an empty adapter gets model.apps and the click listeners. A cached adapter that
        // already has items keeps them, including appended pages, instead of being reset to the
        // model's first page.
        if (adapter == null || adapter.data.isEmpty()) {
            adapter?.setList(model.apps)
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
        }
        // Replaced on every bind. With no entry the first trigger stores and requests page 2, and
        // the next one page 3.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            val page = pageMap[model.dataId]
            val nextPage = if (page == null) 2 else page + 1
            pageMap[model.dataId] = nextPage
            itemLoadMore?.invoke(nextPage, model.dataId, model.showSize)
        }
    }
}
