/*
 * Calls the shareCloudFile API with params and emits whatever its response's data() returns into
 * this flow.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<String?>.shareCloudFileFlow(params: Map<String, String>) {
    val response = SandboxRepo.apiDomainRetrofitService.shareCloudFile(params)
    emit(response.data())
}
