/*
 * Shows the game home page: a vertical RecyclerView whose rows are drawn by category item
 * providers and filled from GameShortVideoVM LiveData, with the first page cached in ACache and
 * shown again on the next start before the network refresh lands. Main pages replace the adapter
 * list, load-more pages are appended, and per-row horizontal pages go to whichever provider owns
 * that row's dataId. A single BmVideoView is moved into the player_container of the first fully
 * visible row and started, then released on refresh, pause and view destruction. Download
 * progress, errors and deletions are passed on to the download-row provider.
 */
package com.torvenix.chongya.mvp.ui.fragment

import android.util.Log
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.ext.vertical
import com.torvenix.chongya.basecommons.utils.loadSuccess
import com.torvenix.chongya.bean.home.GameHomeMultipleTypeModel
import com.torvenix.chongya.databinding.FragmentGameHomeBinding
import com.torvenix.chongya.download.utils.ACache
import com.torvenix.chongya.basecommons.utils.JsonUtils
import com.torvenix.chongya.forum.view.EmptyCallback
import com.torvenix.chongya.forum.view.ErrorCallback
import com.torvenix.chongya.forum.view.LoadingCallback
import com.torvenix.chongya.forum.view.TimeoutCallback
import lib.app.commons.base.widget.CustomLoadMoreView
import com.torvenix.chongya.basecommons.utils.JumpUtils
import com.torvenix.chongya.download.utils.BmNetWorkUtils
import com.torvenix.chongya.mvp.ui.adapter.GameHomeMultipleItemRvAdapter
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriDownloadProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriPageThreeColumnProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryHoriProvider
import com.torvenix.chongya.mvp.ui.adapter.provider.CategoryBannerProvider
import com.torvenix.chongya.sandbox.bean.event.ModAloneHomeEvent
import com.torvenix.chongya.vm.GameShortVideoVM
import com.torvenix.downframework.ui.fragments.BaseObserverLazyFragment
import com.torvenix.mediaplayer.dkplayer.BmVideoView
import com.torvenix.mediaplayer.dkplayer.widget.videocontroller.FullScreenRotateMatchController
import com.torvenix.mediaplayer.dkplayer.widget.videocontroller.component.ErrorView
import com.torvenix.mediaplayer.dkplayer.widget.videocontroller.component.PrepareView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import k2.DownloadUtils
import r2.ViewUtils
import b2.AppConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videoplayer.player.BaseVideoView.SimpleOnStateChangeListener as OnStateChangeListener
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

/**
 * Lazy fragment; all setup happens in lazyInit rather than on view creation.
 */
class GameHomeFragment :
    BaseObserverLazyFragment<FragmentGameHomeBinding>() {
    private val viewModel: GameShortVideoVM by viewModels()
    private var loadService: LoadService<*>? = null
    /**
     * One adapter for the fragment's life; the providers below are looked up from it by view type.
     */
    private val gameHomeAdapter: GameHomeMultipleItemRvAdapter by lazy {
        GameHomeMultipleItemRvAdapter()
    }

    /**
     * Null until initView runs, and stays null if the adapter returns another provider type for
     * that id.
     */
    private var categoryBannerProvider: CategoryBannerProvider? = null
    private var categoryDownloadProvider: CategoryHoriDownloadProvider? = null
    private var categoryProvider: CategoryHoriProvider? = null
    private var categoryPageThreeColumnProvider: CategoryHoriPageThreeColumnProvider? = null

    private var reportAppId = 0

    private var mVideoView: BmVideoView? = null //播放器
    private var mController: FullScreenRotateMatchController? = null //视频播放控制器

    /**
     * Key of the row now holding the player, built by getPosition; empty means nothing is
     * attached, which tells startPlay whether a release is needed first.
     */
    private var lastPosition = ""

    /**
     * Adapter position of the row whose video should play; it is updated on scroll idle and used
     * again on resume.
     */
    private var currentIndex = 0

    /**
     * Joins the vertical position with the download provider's positionMap value for that row's
     * dataId: position 3 whose dataId maps to 2 gives "3_2"; an unmapped dataId gives "3_null".
     */
    private fun getPosition(position: Int): String {  //纵向位置_positionMap中对应的值
        return "${position}_${categoryDownloadProvider?.positionMap?.get(gameHomeAdapter.getItem(position)?.dataId)}"
    }

    /**
     * Opens the entity's jumpUrl, then reports the detail view only for a positive id, so an
     * entity with id 0 navigates without a report.
     */
    private fun goGameDetails(appInfoEntity: AppInfoEntity?) {
        Log.i("goGameDetails", appInfoEntity?.jumpUrl.toString())
        JumpUtils.jumpToPage(context, appInfoEntity?.jumpUrl, null)
        appInfoEntity?.let { itm ->
            if (itm.id > 0) {
                viewModel.reportDetail(appInfoEntity.id)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_game_home
    }

    override fun observe() {
        // First-page results: null means the request failed, empty means there is nothing to show,
        // and anything else replaces the whole list.
        viewModel.layoutLiveData.observe(viewLifecycleOwner) { result ->
            gameHomeAdapter.loadMoreModule.loadMoreComplete()
            baseBinding?.refreshLayout?.finishRefresh()
            if (result != null) {
                if (result.isNotEmpty()) {
                    loadService?.showSuccess()
                    gameHomeAdapter.setList(GameHomeMultipleTypeModel.transformAppInfoData(result))
                    // Delayed by 500 ms so the new rows are laid out first; startPlay finds the
                    // row through findViewHolderForAdapterPosition and does nothing if no holder
                    // is bound yet.
                    baseBinding?.recycler?.postDelayed(
                        {
                            if (gameHomeAdapter.data.isNotEmpty()) {
                                currentIndex = 0
                                startPlay(currentIndex)
                            }
                        },
                        500
                    )
                    // The rows are copied here, since the main thread may change the list while
                    // IO writes it.
                    val rows = ArrayList(gameHomeAdapter.data)
                    lifecycleScope.launch(Dispatchers.IO) {
                        context?.let {
                            val acache = ACache.get(it)
                            // The cache written here is what requestData reads on the next start;
                            // it expires after 300 seconds.
                            acache.put("Home_Banner_data", JsonUtils.toJson(rows), 300)

                        }
                    }

                } else {
                    loadService?.showCallback(EmptyCallback::class.java)
                }
            } else {
                // Without a connection the timeout page is shown, otherwise the generic error
                // page.
                if (!BmNetWorkUtils.isConnected()) {
                    loadService?.showCallback(TimeoutCallback::class.java)
                } else {
                    loadService?.showCallback(ErrorCallback::class.java)
                }
            }

            // A page of fewer than 10 items is taken as the last one. With fewer than 3 rows the
            // end footer is hidden (loadMoreEnd(true)); otherwise it is shown. A full page of 10
            // makes the next load start when 6 items remain.
            result?.let {
                if (result.size < 10) {
                    if (gameHomeAdapter.data.size < 3) {
                        gameHomeAdapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        gameHomeAdapter.loadMoreModule.loadMoreEnd(false)
                    }

                } else if (result.size == 10) {
                    gameHomeAdapter.loadMoreModule.preLoadNumber = 6
                }
            }


        }
        // Load-more pages are appended. Only pages shorter than 10 end paging, using the same
        // 3-row footer rule, and a null result marks the load as failed so the footer offers a
        // retry.
        viewModel.layoutLiveDataLoadMore.observe(viewLifecycleOwner) { result ->
            gameHomeAdapter.loadMoreModule.loadMoreComplete()
            if (result != null) {
                gameHomeAdapter.addData(GameHomeMultipleTypeModel.transformAppInfoData(result))
                if (result.size < 10) {
                    if (gameHomeAdapter.data.size < 3) {
                        gameHomeAdapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        gameHomeAdapter.loadMoreModule.loadMoreEnd(false)
                    }
                }
            } else {
                gameHomeAdapter.loadMoreModule.loadMoreFail()
            }
        }
        // A horizontal page for one row; all three providers are asked for an adapter under that
        // dataId, and only the ones that hold such a row load the data.
        viewModel.liveData.observe(viewLifecycleOwner) {
            val dataId = it?.dataId ?: 0
            categoryDownloadProvider?.getAdapterByDataId(dataId)
                ?.loadSuccess(false, it.dataList, it.showSize)
            categoryProvider?.getAdapterByDataId(dataId)
                ?.loadSuccess(false, it.dataList, it.showSize)
            categoryPageThreeColumnProvider?.getAdapterByDataId(dataId)
                ?.loadSuccess(false, it.dataList, it.showSize)
        }
    }

    /**
     * View types 2000, 101, 102 and 103 map to the banner, download, horizontal and three-column
     * providers; the callbacks set here tie their clicks and paging back to the view model.
     */
    private fun initView() {
        categoryBannerProvider =
            gameHomeAdapter.getItemProvider(2000) as? CategoryBannerProvider
        categoryBannerProvider?.apply {
            setToDetail {
                goGameDetails(it)
            }
        }

        categoryDownloadProvider =
            gameHomeAdapter.getItemProvider(101) as? CategoryHoriDownloadProvider
        categoryDownloadProvider?.apply {
            setItemLoadMore { page, dataId, showSize ->
                viewModel.videoList(page, dataId, showSize)
            }
            // When a row is slid sideways and it is the row now playing, startPlay runs again,
            // releasing the current video and attaching the player using that row's entity as
            // looked up at that moment.
            setLateralSliding {
                val list = gameHomeAdapter.data.map { it?.dataId }
                val index = list.indexOf(it)
                if (index == currentIndex) {
                    startPlay(index = index)
                }
            }

            setToDetail {
                viewModel.reportDetail(it?.id)
            }
        }
        categoryProvider =
            gameHomeAdapter.getItemProvider(102) as? CategoryHoriProvider
        categoryProvider?.apply {
            setItemLoadMore { page, dataId, showSize ->
                viewModel.videoList(page, dataId, showSize)
            }
            setToDetail {
                viewModel.reportDetail(it?.id)
            }
        }
        categoryPageThreeColumnProvider =
            gameHomeAdapter.getItemProvider(103) as? CategoryHoriPageThreeColumnProvider
        categoryPageThreeColumnProvider?.apply {
            setItemLoadMore { page, dataId, showSize ->
                viewModel.videoList(page, dataId, showSize)
            }
            setToDetail {
                viewModel.reportDetail(it?.id)
            }
        }


    }

    /**
     * The order matters: LoadSir is registered before requestData shows the loading page, and the
     * providers are fetched before the adapter is attached. The player is created last, which is
     * fine because the first play waits 500 ms after data arrives.
     */
    override fun lazyInit() {
        onLoadOnClick()
        initView()
        initRecyclerView()
        requestData()
        initVideoView()
    }

    /**
     * Progress is forwarded only for downloads DownloadUtils recognises; the return value is
     * always 0.
     */
    override fun updateProgress(download: Any?): Int {
        if (download is AppDownloadInfoEntity) {
            if (DownloadUtils.isContainId(download.appId, download.type)) {
                categoryDownloadProvider?.updateProgress(download)
            }
        }
        return 0
    }

    private fun loadMore() {
        gameHomeAdapter.loadMoreModule.isEnableLoadMore = true
        viewModel.loadMore()
    }

    /**
     * Load-more is turned off while the first page reloads so an older page cannot be appended to
     * the new list; each provider's per-row state is reset to match.
     */
    private fun refresh() {
        releaseVideoView()
        gameHomeAdapter.loadMoreModule.isEnableLoadMore = false
        viewModel.refresh()
        categoryDownloadProvider?.reset()
        categoryProvider?.reset()
        categoryPageThreeColumnProvider?.reset()
    }

    private fun onLoadOnClick() {
        // The retry click on LoadSir's status pages shows loading and reloads from the first page.
        loadService = LoadSir.getDefault().register(baseBinding?.refreshLayout) {
            loadService?.showCallback(LoadingCallback::class.java)
            refresh()
        }
    }

    /**
     * 是否已收到过 ModAloneHomeEvent
     */
    private var isFirstLoadModAlone = false

    /**
     * Only the first ModAloneHomeEvent rebinds all rows; later events are ignored because the flag
     * is never cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun modAloneLoadDataEvent(event: ModAloneHomeEvent) {
        if (!isFirstLoadModAlone) {
            isFirstLoadModAlone = true
            Log.w("dev", "event: modAloneLoadDataEvent = $isFirstLoadModAlone")
            gameHomeAdapter.notifyDataSetChanged()
        }

    }


    private fun initRecyclerView() {
        baseBinding?.recycler?.apply {
            this.vertical()
            // Keeps up to 100 off-screen holders so rows that scroll back in are not rebound.
            this.setItemViewCacheSize(100)
            gameHomeAdapter.loadMoreModule.setOnLoadMoreListener {
                loadMore()
            }
            gameHomeAdapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
            baseBinding?.refreshLayout?.setOnRefreshListener { refresh() }
            baseBinding?.refreshLayout?.setEnableLoadMore(false)
            adapter = gameHomeAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                        // This can be NO_POSITION (-1) when no row fits fully on screen.
                        // startPlay(-1) then releases the old video and finds no holder, so
                        // nothing plays until a row fits again.
                        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                        if (currentIndex != position) {
                            currentIndex = position
                            startPlay(currentIndex)
                        }
                    }

                }
            })
        }
    }

    private fun initVideoView() {
        // Each of these is null when baseContext is null, and all later player calls are then
        // skipped.
        mVideoView = baseContext?.let { BmVideoView(it) }
        //监听VideoView各种状态
        mVideoView?.setOnStateChangeListener(object : OnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // 空闲状态
                    VideoView.STATE_IDLE -> {
                        // Idle means released, so the shared player is detached from whichever row
                        // held it.
                        ViewUtils.removeViewFormParent(mVideoView)
                    }

                    // 开始播放
                    VideoView.STATE_PLAYING -> {
                        //获取当前播放的index位置的item数据对象
                        gameHomeAdapter.getItem(currentIndex)?.let { gameHomeMultipleTypeModel ->
                            val dataId = gameHomeMultipleTypeModel.dataId
                            // Each time playback starts, the display of the current row's entity
                            // is reported.
                            val appInfoEntity = categoryDownloadProvider?.getAppInfoEntity(dataId)
                            appInfoEntity?.let {
                                viewModel.reportDisplay(it.id)
                            }
                        }
                    }
                }
            }

        })
        // Videos play muted and loop, so a row keeps playing until it is scrolled away or the page
        // pauses.
        mVideoView?.setMute(true)
        mVideoView?.setLooping(true)
        mController =
            baseContext?.let { FullScreenRotateMatchController(it) }
        val errorView = baseContext?.let { ErrorView(it) }
        mController?.setPortrait(false)
        errorView?.let { mController?.addControlComponent(it) }


        mVideoView?.setVideoController(mController) //设置控制器
        mVideoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)

    }

    /**
     * Releases any running video, then attaches the shared player to the row at index and starts
     * its first video. It does nothing further when that row has no bound holder, no entity or no
     * video.
     */
    private fun startPlay(index: Int) {
        reportAppId = 0


        // The release is skipped when nothing was attached, which avoids releasing a player that
        // never started.
        if (lastPosition.isNotEmpty()) {
            releaseVideoView()
        }

        // Only an upper bound is checked; a negative index passes this test but gets no holder
        // below.
        if (index < gameHomeAdapter.data.size) {

            (baseBinding?.recycler?.findViewHolderForAdapterPosition(index) as? BaseViewHolder)?.let { baseViewHolder ->
                val item = gameHomeAdapter.getItem(index)
                // This is recorded before checking for a video, so a row with no video still
                // counts as attached and the next call will release.
                lastPosition = getPosition(index)
                val viewHolder =
                    categoryDownloadProvider?.getHolder(baseViewHolder, item?.dataId ?: 0)

                val appInfoEntity = categoryDownloadProvider?.getAppInfoEntity(item?.dataId ?: 0)
                // Only the entity's first video is played.
                appInfoEntity?.appVideos?.firstOrNull()?.let { appVideo ->
                    mVideoView?.setUrl(appVideo.url)
                    viewHolder?.let { holder ->
                        holder.getViewOrNull<PrepareView>(R.id.prepare_view)?.let {
                            mController?.addControlComponent(it, true)
                        }
                    }

                    //用播放的item对象去反向定位播放器在recycleView中哪个地方开始加载播放
                    //ViewUtils.removeViewFormParent必须要加，因为此播放器是公用的
                    ViewUtils.removeViewFormParent(mVideoView)
                    viewHolder?.getViewOrNull<FrameLayout>(R.id.player_container)?.addView(mVideoView, 0)

                    // Registered under GAME_SHORT_VIDEO in the player manager before playback
                    // starts.
                    VideoViewManager.instance().add(mVideoView, AppConstants.GAME_SHORT_VIDEO)
                    mVideoView?.start()

                }

            }

        }

    }

    private fun releaseVideoView() {
        reportAppId = 0
        mVideoView?.release()
        // Clearing the key makes the next startPlay skip its own release.
        lastPosition = ""
    }


    override fun onDestroyView() {
        super.onDestroyView()
        releaseVideoView()
    }

    /**
     * Playback stops whenever the fragment pauses; onResume starts it again at currentIndex.
     */
    override fun onPause() {
        super.onPause()
        reportAppId = 0
        releaseVideoView()
    }

    override fun onResume() {
        super.onResume()
        startPlay(index = currentIndex)
    }


    override fun handleException(download: Any?) {
        if (download is AppDownloadInfoEntity) {
            if (DownloadUtils.isContainId(download.appId, download.type)) {
                categoryDownloadProvider?.showException(download)
            }
        }
    }

    /**
     * Deletions go to the provider without the isContainId check that progress and errors use.
     */
    override fun handleAppDelete(download: Any?) {
        if (download is AppDownloadInfoEntity) {
            categoryDownloadProvider?.updateProgress(download)
        }
    }

    /**
     * Shows the cached rows at once if any exist, then always refreshes from the network; the
     * fresh first page replaces them through setList.
     */
    fun requestData() {
        loadService?.showCallback(LoadingCallback::class.java)
        context?.let {
            val acache = ACache.get(it)
            val string = acache.getAsString("Home_Banner_data")
            if (!string.isNullOrEmpty()) {
                try {
                    val typeToken = object : TypeToken<List<GameHomeMultipleTypeModel>>() {}.type
                    // A cache that fails to parse is ignored, and the loading page stays until the
                    // refresh answers.
                    val list = Gson().fromJson<List<GameHomeMultipleTypeModel>>(string, typeToken)
                    if (list != null && list.isNotEmpty()) {
                        Log.w("dev_home", "加载缓存")
                        loadService?.showSuccess()
                        gameHomeAdapter.setList(list)
                    }
                } catch (e: Exception) {
                    // 缓存解析失败时忽略
                }
            }
        }
        refresh()
    }
}
