/*
 * Wraps one suspend API call as a cold Flow that runs on the IO dispatcher and emits the
 * response's data, or null if the response is null.
 */
package com.torvenix.chongya.basecommons.base

import com.torvenix.chongya.basecommons.network.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

abstract class BaseHttpFlowRepo {

    /**
     * flow请求封装
     */
    suspend fun <T> flowWrapper(block: suspend () -> ApiResponse<T?>?): Flow<T?> {
        return flow {
            emit(block()?.data())
        }.flowOn(Dispatchers.IO)
    }
}
