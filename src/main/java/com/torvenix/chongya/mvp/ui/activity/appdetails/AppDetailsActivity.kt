/*
 * Inflates the app details layout, leaves view setup and data loading empty, and returns no class
 * name.
 */
package com.torvenix.chongya.mvp.ui.activity.appdetails

import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.databinding.ActivityAppDetailsBinding

class AppDetailsActivity : BmBaseActivity<ActivityAppDetailsBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_app_details
    }

    override fun initView() {

    }

    override fun getClassName(): String? {
        return null
    }

    override fun loadData() {

    }
}
