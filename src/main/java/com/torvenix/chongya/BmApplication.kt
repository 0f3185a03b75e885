/*
 * Sets up the app process in a fixed order. Construction installs a default pull-to-refresh
 * header. attachBaseContext installs MultiDex and passes the base context to VirtualBoxLauncher.
 * onCreate runs the base setup, then router, loader and utility setup, then the launcher, startup
 * and AppLovin SDK.
 */
package com.torvenix.chongya

import android.content.Context
import androidx.multidex.MultiDex
import app.bootstrap.VirtualBoxLauncher
import app.common.utils.ContextAttacher
import app.common.utils.DzLoader
import app.device.info.ChannelUtils
import app.startup.StartupInitializer
import com.applovin.sdk.AppLovinSdk
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import download.constants.BmConstants
import download.constants.context.ContextHolder
import io.reactivex.plugins.RxJavaPlugins
import router.launcher.RouteNavigator

class BmApplication : BaseApplication() {

    /**
     * 替换下拉刷新的headerView
     */
    init {
        // This runs at construction, before attachBaseContext or onCreate, so every
        // SmartRefreshLayout created later gets a ClassicsHeader with a 20f drawable.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context).setDrawableSize(20f) }
    }

    /**
     * 路由注册
     */
    private fun initRouter() {
        // An empty handler swallows RxJava errors that reach the global handler instead of letting
        // them crash the process.
        RxJavaPlugins.setErrorHandler { }
        RouteNavigator.init(this)
    }

    /**
     * 初始化Dz加载
     */
    private fun initDz() {
        DzLoader.initLoad()
    }

    /**
     * 通用工具类+商店渠道
     */
    private fun initUtils() {
        //设置载体
        ContextHolder.setContext(this)
        //设置api
        BmConstants.init(BM_ENV)
        ContextAttacher.attachContext(applicationContext)
        //设置商店渠道
        val marketChannel = ChannelUtils.getMarketChannel(this)
        // When no channel is found, "GooglePlay" is used.
        BmConstants.CURRENT_MARKET_CHANNEL = marketChannel ?: "GooglePlay"
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        // The launcher only receives a non-null base context.
        if (base != null) VirtualBoxLauncher.INSTANCE.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the init calls so code reading baseApplication during them finds it set.
        baseApplication = this
        BmConstants.APPLICATION = this
        initRouter()
        initDz()
        initUtils()
        VirtualBoxLauncher.INSTANCE.doOnCreate(this)
        try {
            // Any Exception thrown here is dropped so that AppLovin initialization below still
            // runs.
            StartupInitializer.create(this)
        } catch (e: Exception) {
        }
        AppLovinSdk.getInstance(this).initializeSdk()
    }
}
