package com.torvenix.chongya.blackbox.view

import android.content.Context
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.torvenix.chongya.basecommons.utils.d_2
import q2.c_2

class SandboxAppGameDownloadCallback (
    private val context: Context,
    private val localInfo: AppDownloadInfoEntity?
) : (Boolean) -> Unit {

    /**
     * A true status starts the download with localInfo, which may be null. A false status only
     * shows a toast.
     */
    override fun invoke(status: Boolean) {
        if (status) {
            c_2.startDownload(context, localInfo, null)
        } else {
            d_2.show("Download is not supported")
        }
    }
}
