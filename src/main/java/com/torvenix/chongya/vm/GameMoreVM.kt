/*
 * Feeds the base class's paged loading one request per page: the common list of row dataId, ten
 * apps at a time.
 */
package com.torvenix.chongya.vm

import com.torvenix.chongya.basecommons.base.BasePageLoadViewModel
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The apps of one row of the store home ([dataId]), page by page. */
class GameMoreVM : BasePageLoadViewModel<AppInfoEntity>() {
    var dataId = 0

    override suspend fun loadRequest(): Flow<List<AppInfoEntity>?> = flow {
        // Public parameters plus row, page and size; the page number is kept by the base class.
        val params = CommonParams.getPublicParamsString(context) + mapOf("dataId" to "$dataId", "page" to "$page", "pageSize" to "10")
        // Emits that page's list once.
        emit(SandboxRepo.apiDomainRetrofitService.getCommonList(params).data())
    }
}
