/*
 * Hosts the download and video playback settings screen and a hidden entry to the developer
 * screens. initView binds the autoplay switch to VideoSettings. loadData sets up a tap counter on
 * the title; once the tap rule is met, it opens an input dialog whose button clicks go to
 * PasswordDialogListener, which picks the screen to open.
 */
package com.market.gamekiller.mvp.ui.activity

import android.text.InputType
import com.market.gamekiller.R
import com.market.gamekiller.basecommons.base.activity.BmBaseActivity
import com.market.gamekiller.basecommons.utils.KvStore
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.basecommons.view.dialog.BmCommonDialog
import com.market.gamekiller.databinding.ActivityDownloadPlaySettingBinding
import com.market.gamekiller.basecommons.utils.VideoSettings

/**
 * 下载游戏设置
 */
class DownloadPlaySettingActivity : BmBaseActivity<ActivityDownloadPlaySettingBinding>()  {

    override fun getClassName(): String = getString(R.string.download_play_setting)

    override fun getLayoutId(): Int  = R.layout.activity_download_play_setting

    override fun initView() {
        getBinding()?.actionBarBack?.clickNoRepeat {
            finish()
        }
        getBinding()?.videoPlaySwitch?.isChecked = VideoSettings.getVideoAutoplaySwitch(this)
        // Any change, on or off, first stores mv_user_is_set as true, and then VideoSettings saves
        // the new state.
        getBinding()?.videoPlaySwitch?.setOnCheckedChangeListener { _, isChecked ->
            KvStore.encode("mv_user_is_set", true)
            if (isChecked) {
                VideoSettings.setVideoAutoplaySwitch(this, true)
            } else {
                VideoSettings.setVideoAutoplaySwitch(this, false)
            }
        }

    }

    /**
     * Tap count since the last reset and the time of the first tap in the current run; both start
     * at zero with each new activity instance.
     */
    private var titleTaps = 0
    private var firstTapTime = 0L
    override fun loadData() {
        // Five taps on the title within three seconds open the password dialog
        getBinding()?.tvTitle?.clickNoRepeat {
            if (titleTaps == 0) {
                firstTapTime = System.currentTimeMillis()
            }
            titleTaps++
            if (titleTaps == 5 && System.currentTimeMillis() - firstTapTime < 3000L) {
                titleTaps = 0
                val dialog = BmCommonDialog.createNewDialog(this, BmCommonDialog.TYPE_INPUT, false)
                dialog.setTitleText("审核专区")
                    .setConfirm("确定")
                    .setCancel("取消")
                    .setContent("审核相关开关信息")
                    .setInputHintText("请输入密码")
                    .setOnClickListener(PasswordDialogListener(this@DownloadPlaySettingActivity))
                dialog.setConfirmDissom(true)
                dialog.etInput?.inputType = InputType.TYPE_TEXT_VARIATION_URI
                dialog.show()
            } else if (titleTaps == 5) {
                // Five taps that took too long start the count again.
                titleTaps = 0
            }
        }
    }
}
