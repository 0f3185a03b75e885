/*
 * Cold Flow that, when collected, fetches home banner and module data through
 * bmLayoutRetrofitService and emits its data() value once.
 */
package com.torvenix.chongya.sandbox.repo

import com.torvenix.chongya.sandbox.bean.SandBoxHomeBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun homeBannerAndModDataFlow(params: Map<String, String>): Flow<SandBoxHomeBean> = flow {
    emit(SandboxRepo.bmLayoutRetrofitService
        .getHomeBannerAndModData(params).data())
}
