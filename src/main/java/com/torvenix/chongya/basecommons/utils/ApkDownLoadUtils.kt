package com.torvenix.chongya.basecommons.utils

import android.content.Context
import app.kit.base.device.widget.dialog.TwoBtnDialog
import com.torvenix.chongya.download.utils.BmNetWorkUtils
import download.constants.DownloadConstants.DownloadStatus

/** The check before a download tap goes on: mobile data needs the user's yes. */
object ApkDownLoadUtils {

    interface IWifiNext {
        fun doNext()
    }

    /**
     * Goes on at once on Wi-Fi, or when the tap stops a running download (status LOADING); on
     * mobile data it asks first and goes on only on Confirm.
     */
    fun ipIntercept(context: Context, status: Int, next: IWifiNext) {
        if (!BmNetWorkUtils.isMobileData() || status == DownloadStatus.LOADING) {
            next.doNext()
            return
        }
        TwoBtnDialog(context, "You are on mobile data. Download anyway?", object : TwoBtnDialog.OnViewClickListener {
            override fun onViewClick(dialog: TwoBtnDialog?, button: Int) {
                if (button == TwoBtnDialog.BUTTON_CONFIRM) next.doNext()
            }
        }).show()
    }
}
