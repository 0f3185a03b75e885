package app.core.holder

import com.zhangkong.virtualbox_core.bean.PackageAppData

/** EventBus message: remove this app from the sandbox home. */
class PackageAppDataHolder(val pkgAppData: PackageAppData?)
