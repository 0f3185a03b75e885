package com.torvenix.chongya.sandbox.bean

/** Temporary Aliyun OSS credentials and the buckets and paths that uploads go to. */
class GVUploadInfo
