package com.torvenix.chongya.sandbox.bean

/** EventBus message: a sandbox app has been started. */
class StartedAppInfo
