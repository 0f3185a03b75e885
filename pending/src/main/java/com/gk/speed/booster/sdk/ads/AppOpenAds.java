/*
 * Routes app-open and splash ad calls to per-maker adapters held by the shared AdsManager
 * singleton. Each method finds an adapter by maker number or by a BTAdsParam, and does nothing
 * when there is none. init checks the params, registers the listener and initializes the adapter.
 * loadAd and showAd then act on the wrapper kept for a placement, and they ignore any maker other
 * than 3 or 10.
 */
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
    /**
     * The adapter is cast to SplashAdapter for maker 3 and to AppOpenAdapter for maker 10, so the
     * adapter registered for that maker must be of that type or a ClassCastException is thrown.
     */
    public void loadAd(int maker, String placement) {
        AdsAdapter adapter = AdsManager.Holder.INSTANCE.getAdapter(maker);
        if (adapter != null) {
            // 3: splash ads, 10: AppLovin MAX app-open ads
            if (maker != 3) {
                if (maker == 10) {
                    AppOpenWrapper appOpenWrapper = ((AppOpenAdapter) adapter).getAppOpenAd(placement);
                    if (appOpenWrapper != null) {
                        MaxAppOpenAd maxAppOpenAd = appOpenWrapper.ad;
                        // A wrapper without a MaxAppOpenAd goes to createAd(placement), while a
                        // wrapper that already has one has that same ad reloaded.
                        if (maxAppOpenAd == null) {
                            appOpenWrapper.createAd(placement);
                        } else {
                            maxAppOpenAd.loadAd();
                        }
                    }
                }
            } else {
                SplashWrapper splashWrapper = ((SplashAdapter) adapter).getSplashAd(placement);
                if (splashWrapper != null) {
                    // The splash ad is loaded by the wrapper's own placementId rather than the
                    // caller's placement string, with no listener passed.
                    SplashAd.loadAd(splashWrapper.placementId, null);
                }
            }
        }
    }

    public void showAd(int maker, String placement, String adUniqueKey) {
        AdsAdapter adapter = AdsManager.Holder.INSTANCE.getAdapter(maker);
        if (adapter != null) {
            if (maker != 3) {
                if (maker == 10) {
                    AppOpenWrapper appOpenWrapper = ((AppOpenAdapter) adapter).getAppOpenAd(placement);
                    if (appOpenWrapper != null) {
                        MaxAppOpenAd maxAppOpenAd = appOpenWrapper.ad;
                        // If the ad is missing or not ready, nothing is shown and no callback is
                        // made here, so callers should check isReady first.
                        if (maxAppOpenAd != null && maxAppOpenAd.isReady()) {
                            // adUniqueKey goes in as the MAX placement argument of showAd, and the
                            // custom data is null.
                            appOpenWrapper.ad.showAd(adUniqueKey, null);
                        }
                    }
                }
            } else {
                SplashWrapper splashWrapper = ((SplashAdapter) adapter).getSplashAd(placement);
                if (splashWrapper != null) {
                    SplashAd.showAd(splashWrapper.placementId, null);
                }
            }
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing app key stops init before
     * any adapter is touched.
     */
    public void init(Context context, BTAdsParam bTAdsParam, BTOpenAdListener bTOpenAdListener) {
        String tag = AdsManager.TAG;
        AdsManager adsManager = AdsManager.Holder.INSTANCE;
        StringFogImpl stringFogImpl = Decoders.XOR;
        // log messages are stored encrypted and decoded at runtime
        if (bTAdsParam == null) {
            DeveloperLog.LogD(tag, stringFogImpl.decrypt(new byte[]{}, new byte[]{-111, 52}));
            return;
        }
        DeveloperLog.LogD(tag, stringFogImpl.decrypt(new byte[]{}, new byte[]{}) + bTAdsParam.getAdMaker());
        if (TextUtils.isEmpty(bTAdsParam.getAppKey())) {
            AdsLogger.log(bTAdsParam, new StringBuilder().append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})), tag);
            return;
        }
        DeveloperLog.LogD(tag, stringFogImpl.decrypt(new byte[]{}, new byte[]{}) + bTAdsParam.getPlacement());
        AdsAdapter adapter = adsManager.getAdapter(bTAdsParam);
        // The listener is added before adapter.init runs, and both are skipped when no adapter
        // matches the param.
        if (adapter != null) {
            adapter.addListener(bTAdsParam.getPlacement(), bTOpenAdListener);
            adapter.init(context);
        }
        // This closing log runs whether or not an adapter was found.
        AdsLogger.log(bTAdsParam, new StringBuilder().append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})), tag);
    }

    /**
     * A null list throws a NullPointerException, and params with no matching adapter are skipped.
     */
    public void updateAdParams(List<BTAdsParam> list) {
        AdsManager adsManager = AdsManager.Holder.INSTANCE;
        for (BTAdsParam param : list) {
            AdsAdapter adapter = adsManager.getAdapter(param);
            if (adapter != null) {
                adapter.updateParams(param);
            }
        }
    }

    public boolean isReady(int maker, String placement) {
        AdsAdapter adapter = AdsManager.Holder.INSTANCE.getAdapter(maker);
        // Returns false when no adapter is registered for the maker.
        return adapter != null && adapter.isReady(placement);
    }

    public void addAdListener(int maker, String placement, BTOpenAdListener listener) {
        AdsManager adsManager = AdsManager.Holder.INSTANCE;
        AdsAdapter adapter;
        // A null listener is ignored. This uses the two-argument getAdapter overload, while
        // removeAdListener uses the one-argument one.
        if (listener != null && (adapter = adsManager.getAdapter(maker, null)) != null) {
            adapter.addListener(placement, listener);
        }
    }

    public void removeAdListener(int maker, String placement, BTOpenAdListener listener) {
        AdsManager adsManager = AdsManager.Holder.INSTANCE;
        AdsAdapter adapter;
        if (listener != null && (adapter = adsManager.getAdapter(maker)) != null) {
            adapter.removeListener(placement, listener);
        }
    }

}
