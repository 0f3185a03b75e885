/*
 * Acts on a yes-or-no download check. True starts downloading the stored entity, which may be
 * null, through the download helper. False only shows a toast saying downloading is not supported.
 */
package com.torvenix.chongya.blackbox.view

import android.content.Context
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import app.kit.base.device.info.ToastUtils
import q2.DownloadHelper

class SandboxAppGameDownloadCallback (
    private val context: Context,
    private val localInfo: AppDownloadInfoEntity?
) : (Boolean) -> Unit {

    override fun invoke(status: Boolean) {
        if (status) {
            DownloadHelper.startDownload(context, localInfo, null)
        } else {
            ToastUtils.show("Download is not supported")
        }
    }
}
