package com.torvenix.chongya.sandbox.bean

/** The user's backup cloud archive of an app. Nothing reads its fields yet. */
class CloudEntity
