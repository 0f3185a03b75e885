/*
 * Routes interstitial ad calls from the app to per-source wrappers held by the AdManager
 * singleton. init checks the parameters, then registers the listener and initializes the matching
 * wrapper. updateAdParams pushes new parameters to each matching wrapper. The listener, show and
 * readiness calls look up a wrapper by an integer source, and each call is skipped without error
 * when that lookup returns null.
 */
package com.gk.speed.booster.sdk.ads;

import a.b.dads.RewardAdWrapper;
import a.b.dads.AdManager;
import a.b.dads.StringFogHolder;
import a.b.dads.AdLogger;
import a.b.dads.AdWrapper;
import a.b.dads.InterstitialWrapper;
import a.b.dads.AdHandler;
import a.b.dads.AdEvent;

import android.content.Context;
import android.text.TextUtils;

import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.gk.speed.booster.sdk.app.ad.BTAdsParam;
import com.gk.speed.booster.sdk.app.ad.BTInterstitialAdListener;
import com.gk.speed.booster.sdk.core.utils.log.DeveloperLog;
import com.openmediation.sdk.interstitial.InterstitialAd;

import java.util.List;

public class InterstitialAds {

    public void init(Context context, BTAdsParam param, BTInterstitialAdListener adListener) {
        String tag = AdManager.TAG;
        AdManager adManager = AdManager.Holder.INSTANCE;
        // A null param only logs and returns, before any wrapper lookup.
        if (param == null) {
            StringFogImpl stringFogImpl = StringFogHolder.INSTANCE;
            DeveloperLog.LogD(tag, stringFogImpl.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        StringFogImpl stringFogImpl = StringFogHolder.INSTANCE;
        DeveloperLog.LogD(tag, new StringBuilder().append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(param.getAdMaker()).toString());
        // TextUtils.isEmpty treats null as empty, so a missing app key also stops init before any
        // listener is added or wrapper initialized.
        if (TextUtils.isEmpty(param.getAppKey())) {
            AdLogger.log(param, new StringBuilder().append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})), tag);
            return;
        }
        AdWrapper adWrapper = adManager.getAdWrapper(param);
        if (adWrapper != null) {
            // The listener is registered before init so it is in place for any callbacks that init
            // triggers.
            adWrapper.addAdListener(param.getPlacement(), adListener);
            adWrapper.init(context);
        }
        // Reached whether or not a wrapper was found, so this log does not confirm initialization.
        AdLogger.log(param, new StringBuilder().append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})), tag);
    }

    public void updateAdParams(List<BTAdsParam> param) {
        AdManager adManager = AdManager.Holder.INSTANCE;
        // A null list throws NullPointerException, and parameters with no matching wrapper are
        // skipped.
        for (BTAdsParam btAdsParam : param) {
            AdWrapper adWrapper = adManager.getAdWrapper(btAdsParam);
            if (adWrapper == null) {
                continue;
            }
            adWrapper.update(btAdsParam);
        }
    }

    public void addAdListener(int source, String posId, BTInterstitialAdListener listener) {
        AdManager adManager = AdManager.Holder.INSTANCE;
        // A null listener is ignored.
        if (listener != null) {
            // Registration uses the two-argument lookup, while removal below uses the one-argument
            // form.
            AdWrapper adWrapper = adManager.getAdWrapper(source, null);
            if (adWrapper != null) {
                adWrapper.addAdListener(posId, listener);
            }
        }
    }

    public void removeAdListener(int source, String posId, BTInterstitialAdListener listener) {
        AdManager adManager = AdManager.Holder.INSTANCE;
        if (listener != null) {
            AdWrapper adWrapper = adManager.getAdWrapper(source);
            if (adWrapper != null) {
                adWrapper.removeAdListener(posId, listener);
            }
        }
    }

    public void showAd(int source, String unitId, String posId) {
        AdWrapper adWrapper = AdManager.Holder.INSTANCE.getAdWrapper(source);
        if (adWrapper != null) {
            // Only sources 3 and 10 are handled, so a wrapper for any other source shows nothing.
            // Each cast throws ClassCastException if the wrapper for that source has a different
            // type.
            switch (source) {
                case 3:
                    // shown through the OpenMediation interstitial API
                    InterstitialWrapper interstitialWrapper = (InterstitialWrapper) adWrapper;
                    StringFogImpl stringFogImpl = StringFogHolder.INSTANCE;
                    DeveloperLog.LogD(InterstitialWrapper.TAG, new StringBuilder().append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(posId).toString());
                    // The event is reported only after a ready placement is shown, and an unready
                    // placement returns silently.
                    if (interstitialWrapper.isReady(posId)) {
                        InterstitialAd.showAd(posId);
                        interstitialWrapper.reportEvent(stringFogImpl.decrypt(new byte[]{}, new byte[]{}), AdEvent.create(1, posId));
                        return;
                    }
                    return;
                case 10:
                    RewardAdWrapper rewardAdWrapper = (RewardAdWrapper) adWrapper;
                    // The handler is found by unitId but the ad is shown by posId, and nothing
                    // happens unless it has loaded.
                    AdHandler adHandler = rewardAdWrapper.getHandler(unitId);
                    if (adHandler != null && adHandler.isLoaded()) {
                        adHandler.ad.showAd(posId, null);
                        break;
                    }
            }
        }
    }

    public boolean isReady(int source, String unitId) {
        AdWrapper adWrapper = AdManager.Holder.INSTANCE.getAdWrapper(source);
        // Returns false when no wrapper exists; readiness is checked by unitId for every source.
        return adWrapper != null && adWrapper.isReady(unitId);
    }

}
