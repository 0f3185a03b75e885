package com.torvenix.chongya.basecommons.network.service

import com.torvenix.chongya.basecommons.bean.UpdateVersion
import com.torvenix.chongya.basecommons.network.ApiResponse
import com.torvenix.chongya.forum.bean.Message
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The app's configuration, version check and launch reports, on BmConstants.API_DOMAIN. */
@JvmSuppressWildcards
interface ConfigApiService {
    /** The newest version of [packageName] on [channel] when it is newer than [versionNo]. */
    @GET("api/overseas/v1/version/package/check-for-updates")
    suspend fun checkAppVersion(
        @Query("packageName") packageName: String,
        @Query("channel") channel: String,
        @Query("versionNo") versionNo: Int,
        @QueryMap params: Map<String, String>
    ): UpdateVersion

    /** The configuration values named by [code]. */
    @GET("api/overseas/v1/config/get")
    suspend fun getConfig(@Query("code") code: String): ApiResponse<Map<String, String>>

    /** Counts an app start. */
    @FormUrlEncoded
    @POST("api/overseas/v1/report/start-number")
    suspend fun startNumberReport(@FieldMap params: Map<String, String>): ApiResponse<Message>

    /** Counts a login of the app. */
    @POST("api/overseas/v1/report/login")
    suspend fun loginReport(): ApiResponse<Any?>
}
