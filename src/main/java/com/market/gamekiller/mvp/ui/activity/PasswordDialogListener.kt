/*
 * Handles button clicks from the title-tap password dialog. On confirm, a non-empty input is
 * hashed with HashUtils.encode and compared with two fixed hex strings. One match opens
 * DeveloperActivity and the other opens DeveloperAuditActivity, and this class dismisses the
 * dialog only after a match. A wrong or empty entry only shows a toast.
 */
package com.market.gamekiller.mvp.ui.activity

import android.content.Intent
import android.text.TextUtils
import com.market.gamekiller.basecommons.view.dialog.BmCommonDialog
import com.market.gamekiller.basecommons.utils.ToastUtils
import com.market.gamekiller.forum.utils.HashUtils

/**
 * Keeps the activity so it can be used as the context for the started intents.
 */
class PasswordDialogListener(private val activity: DownloadPlaySettingActivity): BmCommonDialog.OnViewClickListener {
    override fun onViewClick(dialog: BmCommonDialog?, which: Int) {
        // Only CONFIRM is handled here; every other value is ignored.
        if (which == BmCommonDialog.CONFIRM) {
            if (!TextUtils.isEmpty(dialog?.textInput)) {
                // The checks below use TextUtils.equals on exact strings, so they are
                // case-sensitive and rely on HashUtils.encode producing the same letter case as
                // the constants.
                val hashInput = HashUtils.encode(dialog?.textInput.orEmpty())
                when {
                    TextUtils.equals(
                        "78900BA2EABBD1A3EF39CC5BB80BFD28",
                        hashInput
                    ) -> {
                        activity.startActivity(
                            Intent(
                                activity,
                                DeveloperActivity::class.java
                            )
                        )
                        dialog?.dismiss()
                    }

                    TextUtils.equals(
                        "8D6C6C6913B908E1523220B2C67BA18B",
                        hashInput
                    ) -> {
                        activity.startActivity(
                            Intent(
                                activity,
                                DeveloperAuditActivity::class.java
                            )
                        )
                        dialog?.dismiss()
                    }

                    else -> {
                        ToastUtils.show("密码不正确~")
                    }
                }
            } else {
                ToastUtils.show("请输入密码~")
            }

        }
    }
}
