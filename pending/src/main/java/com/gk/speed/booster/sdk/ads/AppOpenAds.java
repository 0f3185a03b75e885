package com.gk.speed.booster.sdk.ads;

import a.b.dads.Decoders;
import a.b.dads.AdsLogger;
import a.b.dads.AdsAdapter;
import a.b.dads.AdsManager;
import a.b.dads.AppOpenAdapter;
import a.b.dads.SplashAdapter;
import a.b.dads.AppOpenWrapper;
import a.b.dads.SplashWrapper;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.gk.speed.booster.sdk.app.ad.BTAdsParam;
import com.gk.speed.booster.sdk.app.ad.BTOpenAdListener;
import com.gk.speed.booster.sdk.core.utils.log.DeveloperLog;
import com.openmediation.sdk.splash.SplashAd;

import java.util.List;

public class AppOpenAds {
    public void loadAd(int i, String str) {
        String str2 = AdsManager.TAG;
        AdsAdapter adapter = AdsManager.Holder.INSTANCE.getAdapter(i);
        if (adapter != null) {
            // 3: splash ads, 10: AppLovin MAX app-open ads
            if (i != 3) {
                if (i == 10) {
                    AppOpenWrapper appOpenWrapper = ((AppOpenAdapter) adapter).getAppOpenAd(str);
                    if (appOpenWrapper != null) {
                        MaxAppOpenAd maxAppOpenAd = appOpenWrapper.ad;
                        if (maxAppOpenAd == null) {
                            appOpenWrapper.createAd(str);
                        } else {
                            maxAppOpenAd.loadAd();
                        }
                    }
                }
            } else {
                SplashWrapper splashWrapper = ((SplashAdapter) adapter).getSplashAd(str);
                if (splashWrapper != null) {
                    SplashAd.loadAd(splashWrapper.placementId, null);
                }
            }
        }
    }

    public void showAd(int i, String str, String str2) {
        String str3 = AdsManager.TAG;
        AdsAdapter adapter = AdsManager.Holder.INSTANCE.getAdapter(i);
        if (adapter != null) {
            if (i != 3) {
                if (i == 10) {
                    AppOpenWrapper appOpenWrapper = ((AppOpenAdapter) adapter).getAppOpenAd(str);
                    if (appOpenWrapper != null) {
                        MaxAppOpenAd maxAppOpenAd = appOpenWrapper.ad;
                        if (maxAppOpenAd != null && maxAppOpenAd.isReady()) {
                            appOpenWrapper.ad.showAd(str2, null);
                        }
                    }
                }
            } else {
                SplashWrapper splashWrapper = ((SplashAdapter) adapter).getSplashAd(str);
                if (splashWrapper != null) {
                    SplashAd.showAd(splashWrapper.placementId, null);
                }
            }
        }
    }

    public void init(Context context, BTAdsParam bTAdsParam, BTOpenAdListener bTOpenAdListener) {
        String str = AdsManager.TAG;
        AdsManager adsManager = AdsManager.Holder.INSTANCE;
        adsManager.getClass();
        StringFogImpl stringFogImpl = Decoders.XOR;
        // log messages are stored encrypted and decoded at runtime
        if (bTAdsParam == null) {
            DeveloperLog.LogD(str, stringFogImpl.decrypt(new byte[]{}, new byte[]{-111, 52}));
            return;
        }
        DeveloperLog.LogD(str, stringFogImpl.decrypt(new byte[]{}, new byte[]{}) + bTAdsParam.getAdMaker());
        if (TextUtils.isEmpty(bTAdsParam.getAppKey())) {
            AdsLogger.log(bTAdsParam, new StringBuilder().append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})), str);
            return;
        }
        DeveloperLog.LogD(str, stringFogImpl.decrypt(new byte[]{}, new byte[]{}) + bTAdsParam.getPlacement());
        AdsAdapter adapter = adsManager.getAdapter(bTAdsParam);
        if (adapter != null) {
            adapter.addListener(bTAdsParam.getPlacement(), bTOpenAdListener);
            adapter.init(context);
        }
        AdsLogger.log(bTAdsParam, new StringBuilder().append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})), str);
    }

    public void updateAdParams(List<BTAdsParam> list) {
        String str = AdsManager.TAG;
        AdsManager adsManager = AdsManager.Holder.INSTANCE;
        adsManager.getClass();
        for (BTAdsParam param : list) {
            AdsAdapter adapter = adsManager.getAdapter(param);
            if (adapter != null) {
                adapter.updateParams(param);
            }
        }
    }

    public boolean isReady(int i, String str) {
        String str2 = AdsManager.TAG;
        AdsAdapter adapter = AdsManager.Holder.INSTANCE.getAdapter(i);
        return adapter != null && adapter.isReady(str);
    }

    public void addAdListener(int i, String str, BTOpenAdListener bTOpenAdListener) {
        String str2 = AdsManager.TAG;
        AdsManager adsManager = AdsManager.Holder.INSTANCE;
        adsManager.getClass();
        AdsAdapter adapter;
        if (bTOpenAdListener != null && (adapter = adsManager.getAdapter(i, null)) != null) {
            adapter.addListener(str, bTOpenAdListener);
        }
    }

    public void removeAdListener(int i, String str, BTOpenAdListener bTOpenAdListener) {
        String str2 = AdsManager.TAG;
        AdsManager adsManager = AdsManager.Holder.INSTANCE;
        adsManager.getClass();
        AdsAdapter adapter;
        if (bTOpenAdListener != null && (adapter = adsManager.getAdapter(i)) != null) {
            adapter.removeListener(str, bTOpenAdListener);
        }
    }

}
