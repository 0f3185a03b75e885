/*
 * Cold Flow that, when collected, calls getShareInfo on apiDomainRetrofitService and emits the
 * BmShareInfoBean from data() once.
 */
package com.torvenix.chongya.sandbox.repo

import com.torvenix.chongya.sandbox.bean.BmShareInfoBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun shareInfoFlow(params: Map<String, String>): Flow<BmShareInfoBean> = flow {
    emit(SandboxRepo.apiDomainRetrofitService
        .getShareInfo(params).data())
}
