/*
 * Shows a smaller debug screen with one switch that reads and writes the same cloud_switch boolean
 * as DeveloperActivity, so a change made on either screen appears on the other when it next loads.
 * The stored value is applied before the listener is attached, so loading it writes nothing back.
 */
package com.market.gamekiller.mvp.ui.activity

import com.market.gamekiller.R
import com.market.gamekiller.basecommons.base.activity.BmBaseActivity
import com.market.gamekiller.basecommons.utils.KvStore
import com.market.gamekiller.databinding.ActivityDownloadPlayAuditBinding

class DeveloperAuditActivity : BmBaseActivity<ActivityDownloadPlayAuditBinding>() {


    override fun getClassName(): String? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download_play_audit
    }

    override fun initView() {
        getBinding()?.actionBarBack?.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {
        getBinding()?.swCloud?.isChecked = KvStore.decodeBoolean("cloud_switch")
        getBinding()?.swCloud?.setOnCheckedChangeListener { _, isChecked ->
            KvStore.encode("cloud_switch", isChecked)
        }
    }
}
