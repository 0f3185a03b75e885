package com.torvenix.downframework.data.entity

/** EventBus event: the 64-bit helper app was uninstalled. */
class UnSandboxEvent
