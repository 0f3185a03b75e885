package com.torvenix.chongya.sandbox.bean

/** Temporary Aliyun OSS credentials and the buckets and paths that uploads go to. */
class GVUploadInfo {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var expiration: String? = null
    var gameArchiveBucket: String? = null
    var gameArchiveUploadPath: String? = null
    var imagesBucket: String? = null
    var imagesUploadPath: String? = null
}
