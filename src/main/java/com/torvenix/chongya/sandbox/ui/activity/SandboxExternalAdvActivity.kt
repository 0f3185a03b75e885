/*
 * Shows a full-screen AppLovin MAX interstitial ad and then hands off to init(), with a
 * five-second fallback timer. initView finds the views, starts MAX SDK initialization and starts
 * the countdown; createAd loads the interstitial, and onAdLoaded shows it. Four paths end the
 * screen by calling init() unless isGoGame is already set: the timer expiring with no ad shown,
 * the load failing, the display failing, and the ad being closed. isShowAdv becomes true once an
 * ad is displayed, and that stops the timer path. Back key presses are consumed while this screen
 * is up.
 */
package com.torvenix.chongya.sandbox.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.torvenix.chongya.sandbox.R
import lib.kit.adv.max.AdvCallback
import lib.kit.adv.max.SdkInitListener

class SandboxExternalAdvActivity : BaseAdvActivity(), MaxAdListener, AdvCallback {
    var container: RelativeLayout? = null
    var splashHolder: ImageView? = null
    var skipView: TextView? = null
    private var interstitialAd: MaxInterstitialAd? = null
    var isShowAdv = false
    var adsShowStart = false
    private var timer: CountDownTimer? = null

    /**
     * Filled by checkAndRequestPermissions with the permissions still missing, then passed to the
     * system request as an array.
     */
    private val mNeedRequestPMSList = ArrayList<String>()

    /**
     * 检查危险权限
     */
    private fun checkAndRequestPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList. add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_WIFI_STATE)
        }
        // Requests only when something is missing, all in one request under
        // REQUEST_PERMISSIONS_CODE so that onRequestPermissionsResult can recognise the answer.
        if (mNeedRequestPMSList.size != 0) {
            val permissions = mNeedRequestPMSList.toTypedArray()     // 将List转为数组
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE)
        }
    }

    /**
     * 检查应用必须的READ_PHONE_STATE"、"WRITE_EXTERNAL_STORAGE权限是否被用户授予
     */
    private fun hasNecessaryPMSGranted(): Boolean {
        // ACCESS_WIFI_STATE is requested but not checked here, so denying only that permission
        // does not send the user to settings.
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * 用户权限处理，
     * 如果全部获取，则直接过
     * 如果权限缺失，则提示用户跳转设置页设置权限
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // grantResults is ignored; the current permission state is read again instead, so
        // permissions granted earlier also count.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            if (!hasNecessaryPMSGranted()) {    // 如果所需的权限没有全部被授予
                Toast.makeText(this@SandboxExternalAdvActivity, "应用缺少SDK运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show()

                // 引导用户到应用设置页开户权限
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:$packageName")
                }
                startActivity(intent)
                finish()
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.virtual_adv_activity
    }

    override val className: String
        get() = "MOD开屏广告"

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // Returning true consumes the key, so Back cannot close the ad screen.
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun initView() {
        container = findViewById(R.id.advPraent)
        skipView = findViewById(R.id.skip_view)
        splashHolder = findViewById(R.id.splash_holder)
        initMaxAdv()
        // Fallback: after 5000 ms it calls init() if no ad has been displayed and isGoGame is
        // still false. The 1000 ms ticks do nothing, and the timer keeps a slow or silent ad load
        // from holding the user here.
        timer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (!isShowAdv && !isGoGame) {
                    init()
                }
            }
        }
        timer?.start()
    }

    /**
     * 初始化Max广告SDK
     */
    private fun initMaxAdv() {
        // The mediation provider is set before initializeSdk. The listener wraps this activity,
        // which implements AdvCallback.
        AppLovinSdk.getInstance(this).mediationProvider = "max"
        AppLovinSdk.initializeSdk(this, SdkInitListener(this))
    }

    override fun createAd() {
        // Replaces any earlier interstitialAd; the listener is attached before loadAd so that the
        // load callbacks reach this activity.
        interstitialAd = MaxInterstitialAd("YOUR_AD_UNIT_ID", this)
        interstitialAd?.let {
            it.setListener(this)
            it.loadAd()
        }
        Log.i("janus_adv_hw", "createAd: sdk loadAd")
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        // Shows the ad at once unless isGoGame is already set; in that case the loaded ad is never
        // shown.
        if (!isGoGame) {
            interstitialAd?.showAd()
        }
        Log.i("janus_adv_hw", "onCreate: sdk onAdLoaded isGoGame $isGoGame")
    }

    override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
        if (!isGoGame) {
            init()
        }
        Log.i("janus_adv_hw", "onCreate: sdk onAdLoadFailed \$delayMillis")
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        // Marks that an ad reached the screen, so the timer's onFinish no longer calls init(); the
        // hidden and failure callbacks take over from here.
        isShowAdv = true
        Log.i("janus_adv_hw", "onCreate: sdk onAdDisplayed")
    }

    override fun onAdHidden(maxAd: MaxAd) {
        Log.i("janus_adv_hw", "onAdHidden: $isGoGame")
        // Closing the ad continues through init(), guarded by isGoGame in the same way as the
        // other paths.
        if (!isGoGame) {
            init()
        }
        Log.i("janus_adv_hw", "onCreate: sdk onAdHidden")
    }

    override fun onAdClicked(maxAd: MaxAd) {
        Log.i("janus_adv_hw", "onCreate: sdk onAdClicked")
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
        // If the loaded ad fails to display, isShowAdv stays false and init() runs here at once.
        if (!isGoGame) {
            init()
        }
        Log.i("janus_adv_hw", "onCreate: sdk onAdDisplayFailed")
    }

    companion object {
        // 动态权限请求码
        const val REQUEST_PERMISSIONS_CODE = 100

        /**
         * Opens this screen for the game [packageName] of space [userId] (the start page of the
         * space grids, ModStartActivity). It starts the game through the 64-bit helper when the
         * helper holds it, else through the engine, so the remaining arguments decide nothing here.
         */
        @JvmStatic
        fun start(context: Context, appId: Long, packageName: String, isRemoteApk: Boolean, noAds: Boolean, option: Boolean, userId: Int) {
            // A Context that is not an Activity is passed on as null rather than causing a cast
            // exception.
            launch(context as? Activity, packageName, userId, SandboxExternalAdvActivity::class.java, 2)
        }
    }
}
