/*
 * Cold Flow that, when collected, requests the home banner list from overSeasDomainRetrofitService
 * and emits the list from data() once.
 */
package com.torvenix.chongya.sandbox.repo

import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun homeBannerListFlow(params: Map<String, String>): Flow<List<OverseasAdvBean>> = flow {
    emit(SandboxRepo.overSeasDomainRetrofitService
        .getHomeBannerList(params).data())
}
