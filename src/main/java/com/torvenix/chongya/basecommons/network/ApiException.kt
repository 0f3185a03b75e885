package com.torvenix.chongya.basecommons.network

/** A failure answered by the API server: its code and message. */
class ApiException(val errorCode: Int, val errorMsg: String?) : RuntimeException(errorMsg)
