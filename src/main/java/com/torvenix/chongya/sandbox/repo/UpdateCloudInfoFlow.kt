/*
 * Calls the updateCloudInfo API with params and emits whatever its response's data() returns into
 * this flow.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<String?>.updateCloudInfoFlow(params: Map<String, String>) {
    val response = SandboxRepo.apiDomainRetrofitService.updateCloudInfo(params)
    emit(response.data())
}
