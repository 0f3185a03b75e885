/*
 * Routes native-ad calls from the app to a per-network adapter: each public method takes the
 * shared manager instance, looks up the adapter for the given maker code and delegates to it,
 * doing nothing (or returning null or false) when no adapter is found. initNativeAd gets its
 * adapter through a two-argument lookup that receives the ad parameters, then registers the
 * listener and hands over the context. Most other methods use a one-argument lookup by maker
 * alone, so they reach an adapter only if the manager already holds one. loadNativeAd has its own
 * branches: maker 10 drives a MaxNativeAdLoader directly, and maker 3 stores the view binder in a
 * lock-guarded shared map before calling the mediation NativeAd.loadAd.
 */
package com.gk.speed.booster.sdk.ads;

import a.b.dads.au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf;
import a.b.dads.bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca;
import a.b.dads.cbu2bfcu2bdu2cbu2bbcu2cau2bfabu2bfu2bdu2beu2bfcu2bcu2beu2bc;
import a.b.dads.ccu2cbu2bcu2c8u2beu2bcu2bcu2c8u2caau2bcu2bdu2bfcu2becau2bec;
import a.b.dads.cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc;
import a.b.dads.u2bdu2bbu2bdu2cau2bfu2bcu2bdcu2bfbu2c8u2bbu2bcu2bcu2cbu2bfu2bbacu2bb;
import a.b.dads.u2c8u2bdbu2bbu2bcu2beu2cbu2becu2bfu2bdu2cbu2bcbu2cbcu2bfcu2bfc;
import a.b.dads.u2cacu2bbu2cau2cbau2beu2bfu2bcu2bdu2cbu2bbu2bfabu2cbu2c8bu2cbu2c8;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.gk.speed.booster.sdk.app.ad.BTAdInfo;
import com.gk.speed.booster.sdk.app.ad.BTAdsParam;
import com.gk.speed.booster.sdk.app.ad.BTNativeAdListener;
import com.gk.speed.booster.sdk.app.ad.nativead.ViewBinder;
import com.gk.speed.booster.sdk.core.utils.log.DeveloperLog;
import com.openmediation.sdk.nativead.NativeAd;

public class NativeAds {
    /**
     * A null listener is ignored before any lookup. Unlike removeNativeAdListener, this uses the
     * two-argument lookup that initNativeAd also uses, passing null in place of ad parameters.
     */
    public void addNativeAdListener(int maker, String placement, BTNativeAdListener btNativeAdListener) {
        au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf adManager = au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ;
        if (btNativeAdListener != null) {
            cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = adManager.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(maker, null);
            if (adapter != null) {
                adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(placement, btNativeAdListener);
            }
        }
    }

    /**
     * Mirrors addNativeAdListener but uses the one-argument lookup; a null listener or a missing
     * adapter makes the call a no-op.
     */
    public void removeNativeAdListener(int maker, String placement, BTNativeAdListener btNativeAdListener) {
        au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf adManager = au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ;
        if (btNativeAdListener != null) {
            cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = adManager.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(maker);
            if (adapter != null) {
                adapter.ʽʿʼcˊbˋˊʾʻʿˋʽʻʿˈcʾˋa(placement, btNativeAdListener);
            }
        }
    }

    /**
     * Logs the maker, then either stops early on a missing app key or obtains the adapter,
     * attaches the listener and passes the context. The reporting helper with the same tag runs on
     * both paths, and it runs even when the lookup returns no adapter.
     */
    public void initNativeAd(Context context, BTAdsParam btAdsParam, BTNativeAdListener btNativeAdListener) {
        String tag = au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf.ʽʼʽʻʿaaʻaˋʻaˈˊʽʽcʿʼʼ;
        au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf adManager = au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ;
        StringFogImpl impl = bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ;
        DeveloperLog.LogD(tag, impl.decrypt(new byte[]{}, new byte[]{}) + btAdsParam.getAdMaker());
        // TextUtils.isEmpty treats null and "" alike, so both end the call here after the helper
        // is invoked.
        if (TextUtils.isEmpty(btAdsParam.getAppKey())) {
            ccu2cbu2bcu2c8u2beu2bcu2bcu2c8u2caau2bcu2bdu2bfcu2becau2bec.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(btAdsParam, new StringBuilder().append(impl.decrypt(new byte[]{}, new byte[]{})), tag);
            return;
        }
        cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = adManager.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(btAdsParam.getAdMaker(), btAdsParam);
        if (adapter != null) {
            // The listener is registered before the adapter receives the context, so it is already
            // in place when that call runs.
            adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(btAdsParam.getPlacement(), btNativeAdListener);
            adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(context);
        }
        ccu2cbu2bcu2c8u2beu2bcu2bcu2c8u2caau2bcu2bdu2bfcu2becau2bec.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(btAdsParam, new StringBuilder().append(impl.decrypt(new byte[]{}, new byte[]{})),
                tag);
    }

    /**
     * Only makers 3 and 10 do anything here; any other code, or a maker with no adapter, returns
     * without loading.
     */
    public void loadNativeAd(int maker, String placement, String adUniqueKey, ViewBinder viewBinder, String customData) {
        cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(maker);
        if (adapter != null) {
            if (maker != 3) {
                if (maker == 10) {
                    // The cast relies on maker 10 always mapping to this adapter subtype; a
                    // different type would throw ClassCastException.
                    cbu2bfcu2bdu2cbu2bbcu2cau2bfabu2bfu2bdu2beu2bfcu2bcu2beu2bc maxAdapter = (cbu2bfcu2bdu2cbu2bbcu2cau2bfabu2bfu2bdu2beu2bfcu2bcu2beu2bc) adapter;
                    u2cacu2bbu2cau2cbau2beu2bfu2bcu2bdu2cbu2bbu2bfabu2cbu2c8bu2cbu2c8 nativeAd = maxAdapter.ʽʼʽʻʿaaʻaˋʻaˈˊʽʽcʿʼʼ(placement);
                    if (nativeAd != null) {
                        // Locking on the per-placement native ad object serializes concurrent
                        // loads for the same placement.
                        synchronized (nativeAd) {
                            MaxNativeAdLoader loader = nativeAd.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ();
                            if (loader == null) {
                                // Java monitors are reentrant, so this inner block on the same
                                // object is entered immediately. The getter is read again here
                                // and, if it now returns a loader, loadAd is called without a
                                // view.
                                synchronized (nativeAd) {
                                    if (nativeAd.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ() != null) {
                                        nativeAd.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ().loadAd();
                                    }
                                }
                            } else {
                                // Runs before the view is built from the binder, so the loader is
                                // then given a fresh view each load.
                                nativeAd.ʽʿʼcˊbˋˊʾʻʿˋʽʻʿˈcʾˋa();
                                MaxNativeAdView adView = nativeAd.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(viewBinder);
                                // Null or empty key and custom data leave the corresponding loader
                                // setters uncalled.
                                if (!TextUtils.isEmpty(adUniqueKey)) {
                                    loader.setPlacement(adUniqueKey);
                                }
                                if (!TextUtils.isEmpty(customData)) {
                                    loader.setCustomData(customData);
                                }
                                loader.loadAd(adView);
                            }
                        }
                    }
                }
            } else {
                // Maker 3 takes this branch; as with maker 10, the cast assumes the adapter is
                // this subtype.
                u2c8u2bdbu2bbu2bcu2beu2cbu2becu2bfu2bdu2cbu2bcbu2cbcu2bfcu2bfc mediationAdapter = (u2c8u2bdbu2bbu2bcu2beu2cbu2becu2bfu2bdu2cbu2bcbu2cbcu2bfcu2bfc) adapter;
                String tag = u2c8u2bdbu2bbu2bcu2beu2cbu2becu2bfu2bdu2cbu2bcbu2cbcu2bfcu2bfc.ʿˋaˈabʾʿˋˊbʻʻˈcˈˈˈˋˈ;
                DeveloperLog.LogD(tag, bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{}) + placement);
                // An empty placement is still logged above but skips both binder storage and
                // loading.
                if (!TextUtils.isEmpty(placement)) {
                    if (viewBinder != null) {
                        u2bdu2bbu2bdu2cau2bfu2bcu2bdcu2bfbu2c8u2bbu2bcu2bcu2cbu2bfu2bbacu2bb binderStore = u2bdu2bbu2bdu2cau2bfu2bcu2bdcu2bfbu2c8u2bbu2bcu2bcu2cbu2bfu2bbacu2bb.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ;
                        if (!TextUtils.isEmpty(placement)) {
                            // Remember the binder for this placement under the store's write lock
                            binderStore.ʽʿʼcˊbˋˊʾʻʿˋʽʻʿˈcʾˋa.writeLock().lock();
                            binderStore.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.put(placement, viewBinder);
                            binderStore.ʽʿʼcˊbˋˊʾʻʿˋʽʻʿˈcʾˋa.writeLock().unlock();
                        }
                    }
                    // Called even when viewBinder is null, in which case no binder is stored for
                    // the placement.
                    NativeAd.loadAd(placement);
                }
            }
        }
    }

    /**
     * Returns null when no adapter exists for the maker; otherwise the adapter builds the view
     * from the placement, binder and ad info.
     */
    public View renderNativeAd(int maker, String placement, ViewBinder viewBinder, BTAdInfo btAdInfo) {
        cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(maker);
        if (adapter == null) {
            return null;
        }
        return adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(placement, viewBinder, btAdInfo);
    }

    /**
     * Both integer values are forwarded unchanged to the adapter; nothing is checked here.
     */
    public void setDisplayParams(int maker, String placement, int i2, int i3) {
        cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(maker);
        if (adapter != null) {
            adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(placement, i2, i3);
        }
    }

    /**
     * A missing adapter makes this a silent no-op.
     */
    public void destroyNativeAd(int maker, String placement, BTAdInfo btAdInfo) {
        cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(maker);
        if (adapter != null) {
            adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(placement, btAdInfo);
        }
    }

    /**
     * Reports false when no adapter exists for the maker; otherwise the adapter decides readiness
     * for the placement.
     */
    public boolean isReady(int maker, String placement) {
        cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = au2c8u2bcu2cbu2bdu2bbu2bbu2bdu2bfu2bfu2bdu2c8bcu2bcu2cbu2bfu2cacu2bf.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(maker);
        if (adapter == null) {
            return false;
        }
        return adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(placement);
    }
}
