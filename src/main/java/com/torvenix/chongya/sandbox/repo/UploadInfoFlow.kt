/*
 * Cold Flow that, when collected, calls getUploadInfo with a possibly null userId and
 * systemModule, then emits the GVUploadInfo from data() once.
 */
package com.torvenix.chongya.sandbox.repo

import com.torvenix.chongya.sandbox.bean.GVUploadInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun uploadInfoFlow(userId: String?, systemModule: String): Flow<GVUploadInfo> = flow {
    emit(SandboxRepo.apiDomainRetrofitService
        .getUploadInfo(userId, systemModule).data())
}
