package c2

/**
 * What one download reports: progress in blocks done of all blocks, the bytes of the last second,
 * failure (with a DownloadConstants.DownloadStatus failure code), the finished result and a cancel.
 */
interface DownloadCallback<T> {
    fun onLoading(current: Int, total: Int)

    fun onLoadingSpeed(bytesPerSecond: Long, fileLength: Long)

    fun onFailure(error: Throwable?, code: Int, message: String?)

    fun onResponse(result: T?)

    fun onCancelled()
}
