/*
 * Cold Flow that, when collected, calls getListMyShare on apiDomainRetrofitService and emits the
 * data() result as a FilePublishedBean once.
 */
package com.torvenix.chongya.sandbox.repo

import com.torvenix.chongya.sandbox.bean.FilePublishedBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun listMyShareFlow(params: Map<String, String>): Flow<FilePublishedBean> = flow {
    emit(SandboxRepo.apiDomainRetrofitService
        .getListMyShare(params).data())
}
