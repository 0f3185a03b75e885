/*
 * Builds one Retrofit per base URL. Every instance shares a single OkHttpClient kept in the
 * companion object, with 15-second connect and read timeouts, and Gson converts the bodies.
 * getApiService creates service proxies from it, and the instance for the API domain is made on
 * the first getInstance call.
 */
package com.torvenix.chongya.basecommons.network

import download.constants.BmConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Retrofit services of one of the app's API hosts; [getInstance] is the one of BmConstants.API_DOMAIN. */
class ApiDomainRetrofit(baseUrl: String) {

    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <T> getApiService(service: Class<T>): T = retrofit.create(service)

    companion object {
        private val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()

        // Kotlin's default lazy is synchronized, so concurrent first calls share one instance.
        private val apiDomain by lazy { ApiDomainRetrofit(BmConstants.API_DOMAIN) }

        @JvmStatic
        fun getInstance(): ApiDomainRetrofit = apiDomain
    }
}
