package d2

import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity

/** Sticky EventBus event: the downloaded app [info] was installed into the sandbox. */
class AppInstallEvent(val info: AppDownloadInfoEntity)
