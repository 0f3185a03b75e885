package com.torvenix.chongya.sandbox.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.torvenix.chongya.sandbox.utils.Mod64Utils
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import org.greenrobot.eventbus.EventBus

/**
 * A screen shown before a game starts (an ad). The subclass decides when to go on; [init] then
 * starts the game named by the extras and closes the screen.
 */
abstract class BaseAdvActivity : AppCompatActivity() {

    /** True once [init] has run, so later ad callbacks and the timer do not start the game again. */
    var isGoGame = false

    /** The engine reports here whether it started the game. */
    val launchLiveData = MutableLiveData<Boolean>()

    abstract fun layoutId(): Int

    abstract val className: String

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initView()
    }

    /**
     * Starts the game: an app of the 64-bit helper through the helper (no ads there, this screen
     * was the ad), any other through the engine for the user given. The grid hears the game's open
     * time, which orders it newest-opened first. Then this screen closes.
     */
    fun init() {
        isGoGame = true
        val gamePackage = intent.getStringExtra(KEY_PACKAGE_NAME)
        if (gamePackage != null) {
            if (gamePackage in Mod64Utils.instance.appInstallApk) {
                Mod64Utils.instance.launchAloneMod(true, gamePackage, null)
            } else {
                VirtualCore.getInstance().launchApk(launchLiveData, gamePackage, intent.getIntExtra(KEY_USER_ID, 0))
            }
            EventBus.getDefault().post(PackageAppData(gamePackage).apply { openGameTime = System.currentTimeMillis() })
        }
        finish()
    }

    companion object {
        const val KEY_PACKAGE_NAME = "packageName"
        const val KEY_USER_ID = "userId"
        const val KEY_TYPE = "type"

        /** Opens [cls] for the game [packageName] of user [userId]. */
        @JvmStatic
        fun launch(activity: Activity?, packageName: String, userId: Int, cls: Class<out BaseAdvActivity>, type: Int) {
            activity ?: return
            activity.startActivity(
                Intent(activity, cls)
                    .putExtra(KEY_PACKAGE_NAME, packageName)
                    .putExtra(KEY_USER_ID, userId)
                    .putExtra(KEY_TYPE, type)
            )
        }
    }
}
