package t3

import com.zhangkong.virtualbox_core.bean.PackageAppData

/** EventBus event: remove this app from the space grids. */
class RemoveAppEvent(val pkgAppData: PackageAppData?)
