/*
 * Cold Flow that, when collected, calls getListAppDetail on apiDomainRetrofitService and emits the
 * data() result as an ArchiveAuditFileBean once.
 */
package com.torvenix.chongya.sandbox.repo

import com.torvenix.chongya.sandbox.bean.ArchiveAuditFileBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun listAppDetailFlow(params: Map<String, String>): Flow<ArchiveAuditFileBean> = flow {
    emit(SandboxRepo.apiDomainRetrofitService
        .getListAppDetail(params).data())
}
