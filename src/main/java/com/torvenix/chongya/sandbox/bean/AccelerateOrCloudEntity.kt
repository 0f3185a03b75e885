package com.torvenix.chongya.sandbox.bean

/** Whether an app's archive may be uploaded to the cloud (check-archive answer). Nothing reads its fields yet. */
class AccelerateOrCloudEntity
