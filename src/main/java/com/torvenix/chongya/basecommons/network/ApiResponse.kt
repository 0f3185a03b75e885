package com.torvenix.chongya.basecommons.network

/**
 * The API server's envelope: `code` is [SUCCESS] on success, `msg` explains a failure and the
 * payload stands under `content`.
 */
class ApiResponse<T>(val code: Int, val msg: String?, val content: T?) {

    /** The payload; a failure code throws [ApiException] with the server's message. */
    @Suppress("UNCHECKED_CAST")
    fun data(): T {
        if (code != SUCCESS) throw ApiException(code, msg)
        return content as T
    }

    companion object {
        const val SUCCESS = 1
    }
}
