/*
 * Hosts one home fragment in the main layout and passes touch events and activity results to it
 * before the base class handles them. Both the view model's launch-report stream and a broadcast
 * receiver for one custom action only write log lines. The receiver is registered in initViewModel
 * and unregistered in onDestroy, so those two calls must stay paired. Closing the activity with
 * back needs two presses within two seconds.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.WindowManager
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.blackbox.view.BlackboxHomeFragment
import com.torvenix.chongya.databinding.ActivityMainBinding
import com.torvenix.chongya.forum.bean.Message
import com.torvenix.chongya.vm.ReportVm
import lib.kit.base.framework.utils.ProcessUtils
import app.device.info.PreferenceStore
import lib.kit.base.framework.utils.ToastUtils
import lib.kit.base.constants.Constants
import lib.kit.base.ui.tools.StatusBarUtils

class MainActivity : BmBaseActivity<ActivityMainBinding>() {

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at zero
     * means the first press shows the hint.
     */
    private var exitTime: Long = 0

    private var mReportVm: ReportVm? = null

    /**
     * Kept so touch events and activity results can be passed on; null until initView runs.
     */
    private var sandboxHomeFragment: BlackboxHomeFragment? = null

    private val mIntentFilter = IntentFilter()

    override fun setStatusColor() {
        // Above API 22 the status bar gets a solid dark colour with light icons; on API 19 to 22
        // it is only made translucent, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            StatusBarUtils.setColor(this, Color.parseColor("#202225"), 0)
            StatusBarUtils.setImmersiveStatusBar(activity = this@MainActivity, isDarkFont = false)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun initView() {
        //标识SDK已初始化
        if (ProcessUtils.isMainProcess(this) && !PreferenceStore.getBoolean("sdk_in_main_activity")) {
            PreferenceStore.putBoolean("sdk_in_main_activity", true)
        }
        val fragment = BlackboxHomeFragment()
        sandboxHomeFragment = fragment
        // Commit is asynchronous, so the fragment's views may not exist yet when initView returns.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .commit()
    }

    override fun initViewModel() {
        mReportVm = getActivityViewModel(ReportVm::class.java)
        mReportVm?.reportStartNumber?.observe(this) { message: Message ->
            Log.i(
                Constants.TAG,
                "Sandbox launch report: ${message.status}, ${message.msg}"
            )
        }

        mIntentFilter.addAction("gk.intent.action.SANDBOX_LAUNCH")
        // Registered here and released only in onDestroy; a second registration would need its own
        // unregister.
        registerReceiver(mBroadcastReceiver, mIntentFilter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mBroadcastReceiver)
    }

    override fun getClassName(): String? {
        return null
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The fragment sees every touch first, but its return value is ignored, so it cannot
        // consume the event.
        sandboxHomeFragment?.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun loadData() {

    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        // Results are passed by hand so the fragment gets them; the null check covers the time
        // before initView.
        sandboxHomeFragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // For example, a press at 10000 ms with exitTime 9000 gives a gap of 1000, so the activity
        // finishes; a press at 12000 gives 3000, so the hint shows and exitTime resets.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.show(this, getString(R.string.press_again_exit))
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    /**
     * Only logs that a broadcast arrived; the intent contents are never read.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.i(Constants.TAG, "mBroadcastReceiver onReceive called")
        }
    }
}
