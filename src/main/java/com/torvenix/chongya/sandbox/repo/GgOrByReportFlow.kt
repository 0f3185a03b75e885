/*
 * Cold Flow that, when collected, calls ggOrByReport with params and emits its data() result once.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ggOrByReportFlow(params: Map<String, Any>): Flow<Any?> = flow {
    emit(SandboxRepo.apiDomainRetrofitService
        .ggOrByReport(params).data())
}
