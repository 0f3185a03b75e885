/*
 * Keeps one process-wide Application in its companion, registers ActivityStack for activity
 * lifecycle callbacks and destroys the route navigator on termination. Subclasses must assign
 * baseApplication in onCreate before anything reads it, or the lateinit access throws.
 */
package com.torvenix.chongya.basecommons.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDexApplication
import com.torvenix.chongya.basecommons.utils.ActivityStack
import router.launcher.RouteNavigator

open class BaseApplication : MultiDexApplication() {

    companion object {

        /**
         * 基Application对象
         */
        lateinit var baseApplication: Application

        /**
         * 获取当前环境
         */
        var BM_ENV = 1//当前环境，用于动态调用测试正式环境

        /**
         * 获取Application上下文
         */
        fun getBaseApplicationContext(): Context = baseApplication

    }

    override fun onCreate() {
        super.onCreate()
        // Keeps the live activities for b.firstActivity.
        registerActivityLifecycleCallbacks(ActivityStack)
    }

    override fun onTerminate() {
        super.onTerminate()
        // Android only calls onTerminate in emulated processes, so this cleanup does not run on
        // real devices.
        RouteNavigator.getInstance().destroy()
    }
}
