/*
 * Shows a three-second splash screen, optionally with a cached promotional image, and then opens
 * MainActivity. initView registers for EventBus, restores the last cached advert and the history
 * of its ids from key-value storage, and starts the countdown. loadData sends analytics and report
 * requests through ReportVm, and observe picks the next advert that has not been shown yet and
 * caches it for a later launch. The isClick and isJump flags keep goMain from opening MainActivity
 * more than once, and an InterceptEvent sends the user to InterceptActivity instead.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.device.info.PreferenceStore
import b2.AppConstants
import com.google.firebase.analytics.FirebaseAnalytics
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.base.activity.InterceptActivity
import com.torvenix.chongya.basecommons.ext.countDownCoroutines
import com.torvenix.chongya.basecommons.utils.ActivityStack
import com.torvenix.chongya.basecommons.utils.AreaUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.utils.UuidUtils
import com.torvenix.chongya.basecommons.utils.KvUtils
import com.torvenix.chongya.basecommons.utils.GlideUtils
import com.torvenix.chongya.basecommons.utils.JumpUtils
import com.torvenix.chongya.basecommons.utils.CommonParams
import com.torvenix.chongya.blackbox.view.MundoFileTransferUtils
import com.torvenix.chongya.databinding.ActivityLoadingBinding
import com.torvenix.chongya.basecommons.utils.JsonUtils
import com.torvenix.chongya.sandbox.bean.OverseasAdvBean
import com.torvenix.chongya.vm.ReportVm
import com.torvenix.downframework.service.DownloadService
import e1.InterceptEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoadingActivity : BmBaseActivity<ActivityLoadingBinding>() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private var isNotFirstStart = "isNotFirstStart"
    private var newCopy = "newCopy"
    private var mReportVm: ReportVm? = null
    private var isClick = false
    /**
     * Advert to display. initView fills it from the cache, and observe overwrites it, but it is
     * only drawn by startNext, so a newly chosen advert appears on the next launch.
     */
    private var peacockData: OverseasAdvBean? = null
    private var isJump = false
    /**
     * Ids of adverts already chosen, stored comma-joined under the "ids" key so the rotation
     * continues across launches.
     */
    private var ids = mutableListOf<String>()
    /**
     * Time of the last InterceptActivity launch, used with interval to ignore repeated events
     * within 3000 ms.
     */
    private var lastTime = 0L
    private val interval = 3000
    /**
     * If the first activity in ActivityStack has one of these simple names, intercept does
     * nothing.
     */
    private val whiteList: ArrayList<String> = arrayListOf("InterceptActivity")

    override fun getClassName(): String? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_loading
    }

    override fun initView() {
        val analytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("item_name", "LoadingActivity-init")
        analytics.logEvent("select_content", bundle)
        EventBus.getDefault().register(this)
        AppConstants.MOD_DOWNLOAD_INSTALL_START_LOAD = false
        AppConstants.CAN_LOAD_HOT_SPLASH = false
        // This uses a safe call, so nothing is requested if initViewModel has not yet assigned
        // mReportVm.
        mReportVm?.getConfig(getString(com.torvenix.chongya.basecommons.R.string.common_config))
        // 下载服务初始化
        try {
            DownloadService.getDownloadManager(applicationContext)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        ids = KvUtils.decodeString("ids").split(",").toMutableList()
        val advJson = KvUtils.decodeString("advObject")
        // Without a cached advert the id history is dropped too, so the rotation starts again from
        // the first advert.
        if (TextUtils.isEmpty(advJson)) {
            ids.clear()
            KvUtils.removeKey("ids")
            KvUtils.removeKey("advObject")
        } else {
            peacockData = JsonUtils.fromJson(advJson, OverseasAdvBean::class.java)
            Log.i(AppConstants.TAG, "有缓存数据~")
            startNext()
        }
        // Ticks 3, 2, 1 into the timer label. Once the advert has been tapped, isClick leaves
        // navigation to onResume.
        countDownCoroutines(3, lifecycleScope, onTick = { leftTime ->
            binding?.advOpenTimeTv?.text = getString(com.torvenix.chongya.basecommons.R.string.splash_time, leftTime)

        }, onFinish = {
            if (!isClick) goMain()
        })
        binding?.advOpenTimeTv?.run {
            // Tapping the timer skips the rest of the countdown.
            clickNoRepeat {
                if (!isClick)  goMain()
            }
        }
    }

    override fun initViewModel() {
        mReportVm = getActivityViewModel(ReportVm::class.java)
        mReportVm?.reportStartNumber?.observe(this) {
            Log.i(
                AppConstants.TAG, "LoadingActivity launch report: ${it.status}, ${it.msg}"
            )
        }
    }

    @Subscribe
    fun interceptEvent(event: InterceptEvent){
        // isJump is set before intercept so goMain's guard also stops MainActivity when intercept
        // returns early.
        isJump = true
        intercept()
    }

    private fun intercept(){
        val time = System.currentTimeMillis()
        // For example, with lastTime 10000 and time 12500 the gap is 2500 ms, so the event is
        // ignored. A lastTime of 0 means nothing has been launched yet.
        if (lastTime != 0L && (time - lastTime < interval) ) return
        val activity = ActivityStack.firstActivity
        if(activity != null && whiteList.contains(activity::class.java.simpleName)) return
        // lastTime is only updated when InterceptActivity is actually started.
        lastTime = time
        startActivity(Intent(this, InterceptActivity::class.java))
        finish()
    }

    override fun loadData() {
        val newCopyState = PreferenceStore.getBoolean(newCopy)
        // The file transfer is started once per install. The flag is set right after the IO
        // coroutine starts rather than when it finishes.
        if (!newCopyState) {
            lifecycleScope.launch(Dispatchers.IO) {
                MundoFileTransferUtils.transferFromFoza(this@LoadingActivity)
            }
            PreferenceStore.putBoolean(newCopy, true)
        }
        firebaseAnalytics = com.torvenix.chongya.utils.AnalyticsUtils.getFirebaseAnalytics(this)
        val params = Bundle()
        params.putLong("open_time", System.currentTimeMillis())
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params)
        val privateParams = CommonParams.getPublicParamsString(this)
        privateParams.put("uuid", UuidUtils.getAppUuid(this))
        // Sent with the start-count report in loadData, which launches from the splash screen.
        privateParams["startWay"] = "1"
        mReportVm?.startNumberReport(privateParams)
        val listParams = CommonParams.getPublicParams(this)
        listParams["areaCode"] = AreaUtils.getAreaCode(this)
        // Asks for the open-screen advert list. The result arrives through overseasAdvList in
        // observe.
        listParams["code"] = "open_screen_advert"
        listParams["timeZone"] = AreaUtils.getTimeZone()
        listParams["languageAreaCode"] = AreaUtils.getLanguageAreaCode(this)
        mReportVm?.listByCountryCode(listParams)
        mReportVm?.loginReport()
    }

    override fun observe() {
        mReportVm?.overseasAdvList?.observe(this) {
            it?.run {
                if (size > 0) {
                        // Takes the first advert whose id is not in ids. With server ids 5, 7, 9
                        // and ids [5, 7], it picks 9. With ids [5, 7, 9], no break happens, so at
                        // the last index the history resets to [5] and the first advert is used.
                        for ((index, data) in it.withIndex()){
                            if (!ids.contains(data.id.toString())){
                                peacockData = data
                                ids.add(data.id.toString())
                                KvUtils.encode("ids", ids.joinToString(","))
                                KvUtils.encode("advObject", JsonUtils.toJson(data))
                                break
                            }
                            // all ads already shown: restart the rotation from the first one
                            if (index == size -1){
                                ids.clear()
                                KvUtils.removeKey("ids")
                                peacockData = it[0]
                                ids.add(peacockData?.id.toString())
                                KvUtils.encode("ids", ids.joinToString(","))
                                KvUtils.encode("advObject", JsonUtils.toJson(peacockData))
                            }
                        }
                    }
                }
            }
        }

    private fun startNext() {
        // The advert is only shown after a launch has already reached goMain once.
        if (PreferenceStore.getBoolean(isNotFirstStart)) {
            peacockData?.run {
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageUrl?.run {
                        Log.i(AppConstants.TAG, "imageUrl = $this")
                        GlideUtils.displayImage(this@LoadingActivity, this, binding?.splashContainer)
                        binding?.advLayout?.visibility = View.VISIBLE
                    }
                }
                binding?.splashContainer?.setOnClickListener {
                    // Without a jumpUrl, a tap does nothing and the countdown still leads to
                    // MainActivity.
                    if (peacockData?.jumpUrl == null) {
                        isClick = false
                    } else {
                        // Setting isClick stops the countdown and the timer tap from navigating.
                        // When the user comes back from the jumped-to page, onResume calls goMain.
                        isClick = true
                        JumpUtils.jumpToPage(this@LoadingActivity, peacockData?.jumpUrl, null)
                    }
                }
            }
        }
    }

    private fun goMain() {
        if(!isJump){
            isJump = true
            // This flag lets startNext show adverts on later launches.
            PreferenceStore.putBoolean(isNotFirstStart, true)
            //跳转设置
            startActivity(
                Intent(this@LoadingActivity, MainActivity::class.java)
                    .putExtra("isLoadData", true)
            )
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs when returning from the page the advert opened.
        if (isClick) goMain()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so no events arrive after the activity is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
