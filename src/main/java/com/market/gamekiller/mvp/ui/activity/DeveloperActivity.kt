/*
 * Builds a debug screen that prints build and install details and shows switches backed by
 * KvStore. loadData first reads each stored value into its switch and only then attaches the
 * change listeners, so restoring the saved state writes nothing back to the store. The cloud,
 * advertising and log switches each mirror one boolean key, while the three reset switches share
 * the single integer key mod_reset_type.
 */
package com.market.gamekiller.mvp.ui.activity

import com.elvishew.xlog.XLog
import com.market.gamekiller.R
import com.market.gamekiller.basecommons.base.activity.BmBaseActivity
import com.market.gamekiller.basecommons.utils.AppInfoUtils
import com.market.gamekiller.basecommons.utils.KvStore
import com.market.gamekiller.basecommons.utils.LogUtils
import com.market.gamekiller.basecommons.utils.VersionUtils
import com.market.gamekiller.databinding.ActivityDeveloperBinding

class DeveloperActivity : BmBaseActivity<ActivityDeveloperBinding>() {

    /**
     * Joins five label-value lines into one newline-separated block with no trailing newline and
     * shows it in tvAppInfo; if there is no binding, the text is built and then dropped.
     */
    private fun getAppInfo() {
        val sb = StringBuffer()
        sb.append("渠道号：${AppInfoUtils.getChannel(this)}").append("\n")
        sb.append("版本号：${VersionUtils.getVersionCode(this)}").append("\n")
        sb.append("版本名：${VersionUtils.getVersionName(this)}").append("\n")
        sb.append("统计点：${AppInfoUtils.getTjId(this)}").append("\n")
        sb.append("包名：${AppInfoUtils.getAppProcessName(this)}")
        getBinding()?.tvAppInfo?.text = sb.toString()
    }

    override fun getClassName(): String? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_developer
    }

    override fun initView() {
        getBinding()?.actionBarBack?.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {
        getAppInfo()
        getBinding()?.swCloud?.isChecked = KvStore.decodeBoolean("cloud_switch")
        getBinding()?.swAdv?.isChecked = KvStore.decodeBoolean("adv_switch")
        getBinding()?.swLog?.isChecked = KvStore.decodeBoolean("bamen_log")
        getBinding()?.swCloud?.setOnCheckedChangeListener { _, isChecked ->
            KvStore.encode("cloud_switch", isChecked)
        }
        getBinding()?.swAdv?.setOnCheckedChangeListener { _, isChecked ->
            KvStore.encode("adv_switch", isChecked)
        }

        getBinding()?.swLog?.setOnCheckedChangeListener { _, isChecked ->
            LogUtils.setConsole(XLog.logLevel(Int.MIN_VALUE))
            KvStore.encode("bamen_log", isChecked)
        }
        getBinding()?.tvTestInfo?.text = KvStore.decodeString("test_zh")
        // Stored mod_reset_type values 0, 1 and 2 check swResetColose, swResetCO and swResetOpen.
        // Any other value leaves all three as laid out.
        when (KvStore.decodeInt("mod_reset_type")) {
            0 -> {
                getBinding()?.swResetColose?.isChecked = true
            }
            1 -> {
                getBinding()?.swResetCO?.isChecked = true
            }
            2 -> {
                getBinding()?.swResetOpen?.isChecked = true
            }
        }
        // Checking this switch stores 1 and unchecking it stores 0, so after unchecking, the next
        // loadData checks swResetColose instead. The key keeps only the last write, and no
        // listener here changes the other two switches.
        getBinding()?.swResetCO?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                KvStore.encode("mod_reset_type", 1)
            } else {
                KvStore.encode("mod_reset_type", 0)
            }
        }
        // Same pattern with the value 2; for example, after Open is saved and then unchecked, 0 is
        // stored and the next load shows Colose checked.
        getBinding()?.swResetOpen?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                KvStore.encode("mod_reset_type", 2)
            } else {
                KvStore.encode("mod_reset_type", 0)
            }
        }
        getBinding()?.swResetColose?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                KvStore.encode("mod_reset_type", 0)
            } else {
                KvStore.encode("mod_reset_type", 0)
            }
        }
    }
}
