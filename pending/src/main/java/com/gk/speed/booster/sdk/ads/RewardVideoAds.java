/*
 * RewardVideoAds passes rewarded-video calls to adapter objects that it gets from a shared
 * manager, which is read from a static field. The integer adMaker selects the adapter for each
 * call. init logs the params, fetches the adapter, registers the listener for the placement and
 * then hands the adapter the Context. showAd handles only makers 3 and 10: for 10 it shows through
 * a per-placement object, and for 3 it shows through RewardedVideoAd with ext1. The class keeps no
 * fields, so all state lives in the manager and its adapters.
 */
package com.gk.speed.booster.sdk.ads;

import a.b.dads.au2bdbu2bcu2bfu2bbu2bbu2cbu2bfu2bdu2bfu2bfu2bcau2cbu2c8u2bfbu2bdu2be;
import a.b.dads.bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca;
import a.b.dads.ccu2cbu2bcu2c8u2beu2bcu2bcu2c8u2caau2bcu2bdu2bfcu2becau2bec;
import a.b.dads.cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc;
import a.b.dads.cu2bfbu2becu2beu2cbu2bdu2bcu2bfbu2bcu2bcbu2bfu2c8bau2bfu2bb;
import a.b.dads.u2beu2bbbu2beu2beaau2bcu2becau2cbau2c8u2bfu2cabu2becu2cb;
import a.b.dads.u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac;
import a.b.dads.u2bfu2cbau2c8abu2beu2bfu2cbu2cabu2bbu2bbu2c8cu2c8u2c8u2c8u2cbu2c8;
import a.b.dads.u2c8u2cbu2bfu2bdcau2bcu2bdu2bdu2bfu2cbau2bfu2beu2beu2bfu2bbbu2bbu2bd;
import a.b.dads.u2caaau2cau2bcu2cbu2cacu2cau2bbcu2cau2bbcau2beau2cbcu2bf;

import android.content.Context;
import android.text.TextUtils;

import com.gk.speed.booster.sdk.app.ad.BTAdsParam;
import com.gk.speed.booster.sdk.app.ad.BTRewardVideoAdListener;
import com.gk.speed.booster.sdk.core.utils.log.DeveloperLog;
import com.gk.speed.booster.sdk.utils.ObjectUtils;
import com.openmediation.sdk.video.RewardedVideoAd;

import java.util.List;

public class RewardVideoAds {

    /**
     * 更新广告配置参数
     */
    public void updateAdParams(List<BTAdsParam> adsParamList) {
        // The manager is read once before the loop, so every entry in the list goes to the same
        // manager. A null list throws NullPointerException in the for-each.
        u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac manager = u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ;
        for (BTAdsParam param : adsParamList) {
            cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter;
            // A null entry gets a null adapter, so the continue below skips it instead of
            // dereferencing it.
            if (param == null) {
                adapter = null;
            } else {
                // The adapter is resolved from the entry's ad maker plus the entry itself. If the
                // result is null, the entry is dropped without any log.
                adapter = manager.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(param.getAdMaker(), param);
            }
            if (adapter == null) {
                continue;
            }
            // Entries are applied in list order. When two entries share an ad maker, the later one
            // is applied last.
            adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(param);
        }
    }

    /**
     * 展示广告
     */
    public void showAd(int adMaker, String placement, String ext1, String ext2) {
        // The lookup uses only the ad maker. An unknown maker yields null, and showAd then returns
        // without doing anything.
        cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(adMaker);
        if (adapter != null) {
            // Only makers 3 and 10 have branches. Any other maker with a non-null adapter reaches
            // the end of the method with no effect.
            if (adMaker != 3) {
                if (adMaker == 10) {
                    // This cast assumes the adapter stored for maker 10 has this type. Any other
                    // type throws ClassCastException.
                    u2c8u2cbu2bfu2bdcau2bcu2bdu2bdu2bfu2cbau2bfu2beu2beu2bfu2bbbu2bbu2bd placementAdapter = (u2c8u2cbu2bfu2bdcau2bcu2bdu2bdu2bfu2cbau2bfu2beu2beu2bfu2bbbu2bbu2bd) adapter;
                    // Gets the object for this placement. If it is null, nothing is shown and no
                    // callback comes from this class.
                    au2bdbu2bcu2bfu2bbu2bbu2cbu2bfu2bdu2bfu2bfu2bcau2cbu2c8u2bfbu2bdu2be rewardAd = placementAdapter.ʽʼʽʻʿaaʻaˋʻaˈˊʽʽcʿʼʼ(placement);
                    if (rewardAd != null) {
                        // The show happens only when this check passes. Otherwise the call ends
                        // silently.
                        if (rewardAd.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ()) {
                            rewardAd.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.showAd(ext1, ext2);
                            // After the show request, an object holding the adapter, placement,
                            // ext1 and ext2 is passed to a static method along with a decrypted
                            // label.
                            u2bfu2cbau2c8abu2beu2bfu2cbu2cabu2bbu2bbu2c8cu2c8u2c8u2c8u2cbu2c8.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{}),
                                new cu2bfbu2becu2beu2cbu2bdu2bcu2bfbu2bcu2bcbu2bfu2c8bau2bfu2bb(placementAdapter,
                                placement, ext1, ext2));
                        }
                    }
                }
            } else {
                // This cast has the same assumption for maker 3. An adapter of any other type
                // throws ClassCastException.
                u2caaau2cau2bcu2cbu2cacu2cau2bbcu2cau2bbcau2beau2cbcu2bf mediationAdapter = (u2caaau2cau2bcu2cbu2cacu2cau2bbcu2cau2bbcau2beau2cbcu2bf) adapter;
                String tag = u2caaau2cau2bcu2cbu2cacu2cau2bbcu2cau2bbcau2beau2cbcu2bf.ʼʿcˋˊʼʻˊcbˋbˋʼʿˋʾˋˋb;
                // Logs ext1 and ext2 between decrypted labels. A null value prints as "null"
                // through string concatenation.
                DeveloperLog.LogD(tag, bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{}) + ext1
                        + bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{}) + ext2);
                // On this branch ext1 acts as the placement id, and the placement argument is
                // ignored. Nothing happens if this check fails.
                if (mediationAdapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(ext1)) {
                    // An empty or null ext2 is never passed to setExtId.
                    if (!ObjectUtils.isEmpty(ext2)) {
                        RewardedVideoAd.setExtId(ext1, ext2);
                    }
                    // The holder object is handed over before RewardedVideoAd.showAd is called
                    // with ext1.
                    u2bfu2cbau2c8abu2beu2bfu2cbu2cabu2bbu2bbu2c8cu2c8u2c8u2c8u2cbu2c8.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{}),
                            new u2beu2bbbu2beu2beaau2bcu2becau2cbau2c8u2bfu2cabu2becu2cb(mediationAdapter,
                            ext1, ext2));
                    RewardedVideoAd.showAd(ext1);
                }
            }
        }
    }

    /**
     * 判断广告是否准备好
     */
    public boolean isReady(int adMaker, String placement, String extInfo) {
        // Returns false for an unknown maker. Otherwise the adapter decides readiness from
        // placement and extInfo, and for makers 3 and 10 that may differ from the checks showAd
        // makes.
        cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(adMaker);
        return adapter != null && adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(placement, extInfo);
    }

    /**
     * 初始化广告SDK配置
     */
    public void init(Context context, BTAdsParam appParams, BTRewardVideoAdListener listener) {
        // This tag, taken from the manager class, labels every log line in init.
        String tag = u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac.ʻbbˊʼʿʻaˋˊcˊˈccʾˊʻʾˈ;
        u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac manager = u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ;
        // With null params init only logs, so no adapter is touched and the listener is not
        // registered.
        if (appParams == null) {
            DeveloperLog.LogD(tag, bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{-61,-22}));
        } else {
            DeveloperLog.LogD(tag, bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{}) + appParams.getAdMaker());
            // A missing app key hands the params, a StringBuilder seeded with a decrypted message,
            // and the tag to a static method. It then returns before any adapter lookup, so the
            // listener is never attached.
            if (TextUtils.isEmpty(appParams.getAppKey())) {
                ccu2cbu2bcu2c8u2beu2bcu2bcu2c8u2caau2bcu2bdu2bfcu2becau2bec.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(appParams, new StringBuilder().append(bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{})), tag);
                return;
            }
            DeveloperLog.LogD(tag, bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{}) + appParams.getAppKey());
            DeveloperLog.LogD(tag, bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{}) + appParams.getAdMaker()
                    + bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{}) + appParams.getPlacement()
                    + bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{}) + appParams.getAdUnitId());
            // The full params go to the manager together with the ad maker, the same two-argument
            // call that updateAdParams uses.
            cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = manager.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(appParams.getAdMaker(), appParams);
            // 设置监听，并初始化广告SDK
            if (adapter != null) {
                // The listener is attached to the placement before the adapter receives the
                // Context.
                adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(appParams.getPlacement(), listener);
                adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(context);
            }
            // The same static method used in the empty-key branch runs here too, even when no
            // adapter was found.
            ccu2cbu2bcu2c8u2beu2bcu2bcu2c8u2caau2bcu2bdu2bfcu2becau2bec.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(appParams, new StringBuilder().append(bcau2beu2c8u2bcu2bdcu2bdu2bccu2cbu2c8u2bcu2bfu2cbu2cau2cbu2bfu2ca.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ.decrypt(new byte[]{}, new byte[]{})), tag);
        }
    }

    /**
     * Detaches the listener from the placement on the maker's adapter. A null listener or an
     * unknown maker makes the call do nothing.
     */
    public void removeAdListener(int adMaker, String placement, BTRewardVideoAdListener listener) {
        u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac manager = u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ;
        if (listener != null) {
            cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = manager.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(adMaker);
            if (adapter != null) {
                adapter.ʽʿʼcˊbˋˊʾʻʿˋʽʻʿˈcʾˋa(placement, listener);
            }
        }
    }

    /**
     * Attaches the listener to the placement. The adapter is resolved with null params, unlike
     * init, so it relies on whatever the manager returns for the maker alone.
     */
    public void addAdListener(int adMaker, String placement, BTRewardVideoAdListener listener) {
        u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac manager = u2beu2cbu2bbaau2cau2bbu2cbu2c8u2c8u2cbu2bbu2cau2beu2bfu2cbu2c8u2cbu2cac.u2bdu2bfu2bcu2c8u2bcau2bbu2bdbbu2cbu2bcu2cau2bdu2bfu2cbu2bcu2cacu2be.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ;
        if (listener != null) {
            cu2beu2bbu2c8bu2beu2cau2bbbu2c8acu2bdu2cbu2c8u2bfu2cau2cau2bbu2bc adapter = manager.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(adMaker, null);
            if (adapter != null) {
                adapter.ʽʿʼˈʼaʻʽbbˋʼˊʽʿˋʼˊcʾ(placement, listener);
            }
        }
    }

}
