/*
 * Shows the earlier versions of one app and passes download events into that list. loadData adds
 * appId and versionCode from the launching intent to the common request parameters and asks
 * HistoryVersionsVM for the list. observe puts each non-empty result into HistoryVersionsAdapter.
 * The recycler view is wrapped by LoadSir, whose reload action shows the loading callback and runs
 * loadData again. Progress, failure and delete callbacks from the base activity are cast to
 * AppDownloadInfoEntity and given to the same adapter so its rows can refresh.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.databinding.ActivityHistoryVersionsBinding
import com.torvenix.chongya.forum.view.LoadingCallback
import com.torvenix.chongya.mvp.ui.adapter.HistoryVersionsAdapter
import com.torvenix.chongya.vm.HistoryVersionsVM
import com.torvenix.downframework.ui.activity.BaseObserverFragmentActivity
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class HistoryVersionsActivity : BaseObserverFragmentActivity<ActivityHistoryVersionsBinding>() {

    private val viewModel: HistoryVersionsVM by viewModels()
    private var loadService: LoadService<*>? = null
    private val mAdapter: HistoryVersionsAdapter by lazy {
        HistoryVersionsAdapter(R.layout.item_history_versions)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history_versions
    }

    override fun getClassName(): String? {
        return null
    }

    override fun updateProgress(appInfo: Any?): Int {
        // The cast requires a non-null AppDownloadInfoEntity; the returned 0 is a constant and
        // does not reflect progress.
        mAdapter.updateProgress(appInfo as AppDownloadInfoEntity)
        return 0
    }

    override fun handleException(appInfo: Any?) {
        mAdapter.showException(appInfo as AppDownloadInfoEntity?)
    }

    override fun handleAppDelete(appInfo: Any?) {
        // A deleted download is shown through the same showException path as a failed one.
        mAdapter.showException(appInfo as AppDownloadInfoEntity?)
    }

    override fun initView() {
        onLoadOnClick()
        binding?.actionBarBack?.setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(this@HistoryVersionsActivity)
            adapter = mAdapter
        }
    }

    override fun loadData() {
        val map = CommonParams.getPublicParams(this@HistoryVersionsActivity)
        // Missing extras fall back to appId 0 and versionCode "0".
        map.put("appId", intent.getIntExtra("appId", 0))
        map.put("versionCode", intent.getStringExtra("versionCode") ?: "0")
        viewModel.historyList(map)
    }

    override fun observe() {
        viewModel.getAppHistoryListLD().observe(this@HistoryVersionsActivity, {
            // The success state is shown on every emission, but a null or empty list leaves the
            // adapter's previous items in place.
            loadService?.showSuccess()
            if (it != null && it.size>0){
                mAdapter.setNewInstance(it)
            }
        })
    }

    private fun onLoadOnClick() {
        // The lambda reads loadService only when a reload is triggered, by which time register has
        // returned and the field is set.
        loadService = LoadSir.getDefault().register(binding?.recyclerView) {
            loadService?.showCallback(LoadingCallback::class.java)
            loadData()
        }
    }
}
