/*
 * Shows the full paged list of apps of one home row. The title and row id come from the launching
 * intent. The base page-load activity runs the refresh layout, list, adapter and view model that
 * this class hands it.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.widget.TextView
import androidx.activity.viewModels
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.activity.BasePageLoadActivity
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.databinding.ActivityGameMoreBinding
import com.torvenix.chongya.mvp.ui.adapter.GameCategoryItemAdapter
import com.torvenix.chongya.vm.GameMoreVM

/** All the apps of a row of the store home (extras title and dataId), paged. */
class GameMoreActivity : BasePageLoadActivity<AppInfoEntity, ActivityGameMoreBinding>() {
    private val moreViewModel: GameMoreVM by viewModels()
    private val mAdapter = GameCategoryItemAdapter()

    override fun getLayoutId(): Int = R.layout.activity_game_more

    override fun getClassName(): String? = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        // This is set before super.initView, so the row id is in place before the base class sets
        // up loading. A missing extra gives 0.
        moreViewModel.dataId = intent.getIntExtra("dataId", 0)
        super.initView()
    }

    override fun getSelfAdapter() = mAdapter

    override fun getViewModel() = moreViewModel

    override fun getRefreshLayoutId(): Int = R.id.refresh_layout

    override fun getRecyclerViewId(): Int = R.id.recycler_view
}
