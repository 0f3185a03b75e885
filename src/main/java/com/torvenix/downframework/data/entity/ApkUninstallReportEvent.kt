package com.torvenix.downframework.data.entity

/** EventBus event: the app [pkg] was uninstalled. */
class ApkUninstallReportEvent(val pkg: String?)
