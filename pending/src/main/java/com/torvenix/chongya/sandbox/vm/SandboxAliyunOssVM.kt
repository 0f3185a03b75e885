/*
 * Fetches upload credentials for a user and module, builds an OSS client from them, and uploads
 * local screenshot files, reporting each result through LiveData. getUploadInfo posts a
 * GVUploadInfo to mGVUploadInfoData, and that info must go through initOSS before
 * uploadArchiveScreenshot is called. The reason is that uploadImgOss reads oss, bucket and
 * uploadPath, which only initOSS sets. Each finished upload posts to mStrData: the object key on
 * success, or an empty string on failure.
 */
package com.torvenix.chongya.sandbox.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.base.BaseViewModel
import com.torvenix.chongya.sandbox.bean.GVUploadInfo
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import java.util.UUID
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SandboxAliyunOssVM : BaseViewModel() {

    /**
     * Holds the latest upload info emitted by the repo flow; it is not updated when that flow
     * fails.
     */
    val mGVUploadInfoData = MutableLiveData<GVUploadInfo>()
    val mStrData = MutableLiveData<String>()

    /**
     * Stays null until initOSS runs; uploadImgOss calls it through a safe call, so an upload
     * before init sends nothing and posts nothing.
     */
    private var oss: OSS? = null
    private var bucket: String? = null
    private var uploadPath: String? = null

    fun getUploadInfo(
        userId: String,
        systemModule: String
    ) {
        viewModelScope.launch {
            // The catch block is empty, so a failed request leaves mGVUploadInfoData unchanged and
            // gives observers no signal.
            SandboxRepo.getUploadInfo(userId, systemModule)
                .catch {
                    // 出错时不做处理
                }
                .collect {
                    mGVUploadInfoData.postValue(it)
                }
        }
    }

    fun initOSS(gvUploadInfo: GVUploadInfo) {
        bucket = gvUploadInfo.imagesBucket
        uploadPath = gvUploadInfo.imagesUploadPath
        // Both timeouts are 15 * 1000 = 15000 ms; the client runs at most 5 requests at once and
        // retries a failed one up to 2 times.
        val config = ClientConfiguration().apply {
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }


        val uploadEntryPoint = "https://oss-cn-shenzhen.aliyuncs.com"
        oss = OSSClient(
            BaseApplication.getBaseApplication(),
            uploadEntryPoint,
            object : OSSFederationCredentialProvider() {
                // Every call returns a token built from the gvUploadInfo captured here, so fresh
                // credentials need another initOSS call.
                override fun getFederationToken(): OSSFederationToken {
                    return OSSFederationToken(
                        gvUploadInfo.accessKeyId,
                        gvUploadInfo.accessKeySecret,
                        gvUploadInfo.securityToken,
                        gvUploadInfo.expiration
                    )
                }
            },
            config
        )
    }

    /**
     * 上传截图上传
     */
    fun uploadArchiveScreenshot(url: String) {
        // A random UUID plus ".jpg" gives each upload its own object name, so repeated screenshots
        // do not overwrite each other.
        uploadImgOss(UUID.randomUUID().toString() + ".jpg", url)
    }


    private fun uploadImgOss(objectName: String, localFile: String) {
        // The object key joins the upload path and name; for example, uploadPath "shots" gives
        // "shots/<uuid>.jpg".
        val putRequest = PutObjectRequest(bucket, "$uploadPath/$objectName", localFile)
        oss?.asyncPutObject(putRequest, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
                // Posts the full key, including the upload path, not just the file name.
                val objectKey = request.objectKey
                mStrData.postValue(objectKey)
            }

            override fun onFailure(
                request: PutObjectRequest,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                clientException?.printStackTrace()
                (clientException ?: serviceException)?.let { handlerError(it) }
                mStrData.postValue("")
            }
        })
    }

}
