package com.market.gamekiller.utils

import android.util.Log

import com.gamekiller.advert.a_2
import com.gamekiller.advert.c_2
import com.market.gamekiller.basecommons.utils.b_2
import com.market.gamekiller.basecommons.utils.h0_2

object AdvInsertUtils {

    private var insertAd: c_2? = null
    fun showInsert(install: () -> Unit) {
        val lastSkipTime = h0_2.decodeLong("skipAdv_mmkv")?:0L
        // Shows only when adv_switch is off and over 2 minutes (2*60*1000 = 120000 ms) have passed
        // since an ad was last closed; otherwise install is invoked at once.
        if(!h0_2.decodeBoolean("adv_switch")&&System.currentTimeMillis()-lastSkipTime>2*60*1000){
            insertAd = a_2.getInsertAd()
            insertAd?.setInsertAdId("YOUR_INSERT_AD_ID")
            insertAd?.apply {
                Log.i(q2.a_2.TAG,"插屏广告:开始请求")
                // With no last activity nothing loads and install is invoked at once.
                b_2.lastActivity?.also {
                    // install runs on show or load failure, not on close; closing only records the
                    // time for the 2-minute gap.
                    loadInsertAd(it, null, loadError = {
                        q2.a_2.ADV_INSTALL = true
                        install.invoke()
                        Log.i(q2.a_2.TAG,"插屏广告请求失败:${it}")
                    }, onAdClose = {
                        h0_2.encode("skipAdv_mmkv",System.currentTimeMillis())
                        q2.a_2.ADV_INSTALL = false
                        Log.i(q2.a_2.TAG,"插屏广告:success")
                    }, onAdClick = {
                    }, onAdShow = {
                        q2.a_2.ADV_INSTALL = true
                        install.invoke()
                    })
                } ?: install.invoke()
            }
        } else {
            install.invoke()
        }
    }
}
