/*
 * Holds three SandboxApiService instances, built when the object is first used. One comes from
 * ApiDomainRetrofit.getInstance(), and the other two come from new ApiDomainRetrofit objects for
 * two BmConstants domains.
 */
package com.torvenix.chongya.sandbox.repo

import com.torvenix.chongya.basecommons.network.ApiDomainRetrofit
import com.torvenix.chongya.sandbox.network.SandboxApiService
import download.constants.BmConstants
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The sandbox module's API: one [SandboxApiService] per host of BmConstants. */
object SandboxRepo {
    val apiDomainRetrofitService: SandboxApiService =
        ApiDomainRetrofit.getInstance().getApiService(SandboxApiService::class.java)
    val bmLayoutRetrofitService: SandboxApiService =
        ApiDomainRetrofit(BmConstants.BM_LAYOUT_DOMAIN).getApiService(SandboxApiService::class.java)
    val overSeasDomainRetrofitService: SandboxApiService =
        ApiDomainRetrofit(BmConstants.OVERSEAS_DOMAIN).getApiService(SandboxApiService::class.java)

    /**
     * The flow is cold: userReportFlow runs only when a collector subscribes, and again for each
     * collection, with the same params map.
     */
    fun userReport(params: Map<String, String>): Flow<String?> = flow { userReportFlow(params) }
}
