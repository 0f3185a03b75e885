/*
 * Cold Flow that fetches a fixed text-file URL through overSeasDomainRetrofitService and emits the
 * raw, possibly null string, with no data() step.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun noAdsDatasFlow(): Flow<String?> = flow {
    emit(SandboxRepo.overSeasDomainRetrofitService
        .getNoAdsDatas("https://files.example/web_files/Ads.txt"))
}
