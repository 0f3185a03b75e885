package com.torvenix.chongya.vm

import androidx.lifecycle.MutableLiveData
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.bean.home.GameHomeModuleEntity
import com.torvenix.chongya.bean.home.GameHomeRowPage
import com.torvenix.chongya.sandbox.repo.SandboxRepo

/** The store home feed: its pages of modules, each row's further apps, and the detail and display reports. */
class GameShortVideoVM : BaseViewModel() {
    /** The first page of modules; null when it failed. */
    val layoutLiveData = MutableLiveData<List<GameHomeModuleEntity>?>()

    /** A further page of modules; null when it failed. */
    val layoutLiveDataLoadMore = MutableLiveData<List<GameHomeModuleEntity>?>()

    /** A further page of one row's apps. */
    val liveData = MutableLiveData<GameHomeRowPage>()

    private var page = 1

    private val service get() = SandboxRepo.apiDomainRetrofitService

    private fun params(vararg extra: Pair<String, Any>): Map<String, String> =
        CommonParams.getPublicParamsString(BaseApplication.baseApplication) + extra.map { it.first to it.second.toString() }

    fun refresh() = layout(1, layoutLiveData)

    fun loadMore() = layout(page + 1, layoutLiveDataLoadMore)

    private fun layout(page: Int, target: MutableLiveData<List<GameHomeModuleEntity>?>) = launchOnUI {
        target.value = try {
            service.gameHomeList(params("page" to page, "pageSize" to PAGE_SIZE)).data().also { this@GameShortVideoVM.page = page }
        } catch (e: Exception) {
            handlerError(e)
            null
        }
    }

    /** Page [page] (of [showSize] apps) of the row [dataId]. */
    fun videoList(page: Int, dataId: Int, showSize: Int) = launchOnUI {
        val apps = try {
            service.getCommonList(params("dataId" to dataId, "page" to page, "pageSize" to showSize)).data()
        } catch (e: Exception) {
            handlerError(e)
            null
        }
        liveData.value = GameHomeRowPage(dataId, apps, showSize)
    }

    /** Reports that the details of the app [id] were opened. */
    fun reportDetail(id: Int?) {
        if (id == null) return
        launchOnUI {
            try {
                service.reportDetail(params("appId" to id))
            } catch (e: Exception) {
                handlerError(e)
            }
        }
    }

    /** Reports that the short video of the app [id] was shown. */
    fun reportDisplay(id: Int) = launchOnUI {
        try {
            service.reportDisplay(params("appId" to id))
        } catch (e: Exception) {
            handlerError(e)
        }
    }

    companion object {
        /** Modules per page; a shorter page is the last. */
        const val PAGE_SIZE = 10
    }
}
