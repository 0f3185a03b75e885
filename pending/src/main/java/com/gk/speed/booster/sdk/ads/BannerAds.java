/*
 * Routes banner-ad calls to one of two adapters held by the BannerAdsManager singleton, chosen by
 * an integer source code: 3 goes to the OpenMediation adapter and 10 to the Max adapter. init and
 * updateAdParams find the adapter from a BTAdsParam, while the other methods find it from the
 * source code alone and return quietly when the manager has no adapter. Loading, refresh and
 * teardown work on each adapter's own per-placement state. For OpenMediation that state is the
 * BannerAd map guarded by bannerLock, and for Max it is a MaxBannerHolder with its MaxAdView.
 */
package com.gk.speed.booster.sdk.ads;

import a.b.dads.AdParamLogger;
import a.b.dads.BannerAdapter;
import a.b.dads.BannerAdsManager;
import a.b.dads.MaxBannerAdapter;
import a.b.dads.MaxBannerHolder;
import a.b.dads.OmBannerAdapter;
import a.b.dads.StringFogHolder;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.ads.MaxAdView;
import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.gk.speed.booster.sdk.app.ad.BTAdSize;
import com.gk.speed.booster.sdk.app.ad.BTAdsParam;
import com.gk.speed.booster.sdk.app.ad.BTBannerAdListener;
import com.gk.speed.booster.sdk.core.utils.log.DeveloperLog;
import com.openmediation.sdk.banner.AdSize;
import com.openmediation.sdk.banner.BannerAd;

import java.util.List;

/**
 * Banner AD混合管理类
 * <p>
 * 支持：OpenMediation（广告源 3）、Max（广告源 10）
 * </p>
 */
public class BannerAds {
    //~ Public ===========================================================================================================

    /**
     * 初始或更新key
     *
     * @param ctx   上下文
     * @param param 广告参数
     */
    public void init(Context ctx, BTAdsParam param, BTBannerAdListener listener) {
        String logTag = BannerAdsManager.TAG;
        BannerAdsManager manager = BannerAdsManager.Holder.INSTANCE;
        // A null param is only logged; no adapter is looked up or initialized.
        if (param == null) {
            DeveloperLog.LogD(logTag, StringFogHolder.IMPL.decrypt(new byte[]{}, new byte[]{12, 111}));
        } else {
            StringFogImpl impl = StringFogHolder.IMPL;
            DeveloperLog.LogD(logTag, impl.decrypt(new byte[]{}, new byte[]{}) + param.getAdMaker());
            // With no app key the adapter is never looked up or initialized, and the call only
            // logs the parameters.
            if (TextUtils.isEmpty(param.getAppKey())) {
                AdParamLogger.log(param, new StringBuilder().append(impl.decrypt(new byte[]{}, new byte[]{})), logTag);
            } else {
                // The listener is attached for the param's placement before adapter.init runs. If
                // the manager has no adapter for this param, nothing is registered, but the
                // parameters are still logged.
                BannerAdapter adapter = manager.getAdapter(param);
                if (adapter != null) {
                    adapter.addListener(param.getPlacement(), listener);
                    adapter.init(ctx);
                }
                AdParamLogger.log(param, new StringBuilder().append(impl.decrypt(new byte[]{}, new byte[]{})), logTag);
            }
        }
    }

    /**
     * 配置参数方式
     *
     * @param params 参数列表
     */
    public void updateAdParams(List<BTAdsParam> params) {
        BannerAdsManager manager = BannerAdsManager.Holder.INSTANCE;
        // The list must not be null, or the loop throws NullPointerException; entries with no
        // matching adapter are skipped.
        for (BTAdsParam param : params) {
            BannerAdapter adapter = manager.getAdapter(param);
            if (adapter == null) {
                continue;
            }
            adapter.updateParam(param);
        }
    }

    /**
     * 加载广告
     *
     * @param maker       广告源
     * @param placement   广告位
     * @param adUniqueKey 广告标识，不同做广告广告标识可能不同，一般使用广告位替代
     * @param size        广告尺寸
     */
    public void loadAd(int maker, String placement, String adUniqueKey, BTAdSize size) {
        // An adapter found for any code other than 3 or 10 is left untouched, so the call has no
        // effect.
        BannerAdapter adapter = BannerAdsManager.Holder.INSTANCE.getAdapter(maker);
        if (adapter != null) {
            if (maker != 3) {
                if (maker == 10) {
                    // Max
                    MaxBannerAdapter maxAdapter = (MaxBannerAdapter) adapter;
                    DeveloperLog.LogD(MaxBannerAdapter.TAG,
                            StringFogHolder.IMPL.decrypt(new byte[]{}, new byte[]{-116, -114}) + adUniqueKey);
                    // On the Max path, placement selects the holder, while adUniqueKey is passed
                    // on as the Max placement label.
                    MaxBannerHolder holder = maxAdapter.getHolder(placement);
                    if (holder != null) {
                        // A holder without a view is reported through onAdViewMissing instead of
                        // loading.
                        if (holder.adView == null) {
                            holder.onAdViewMissing();
                        } else {
                            holder.updatePlacement(adUniqueKey);
                            // The holder is always updated with the key, but a null or empty key
                            // leaves the view's own placement as it was.
                            if (!TextUtils.isEmpty(adUniqueKey)) {
                                holder.adView.setPlacement(adUniqueKey);
                            }
                            holder.adView.loadAd();
                        }
                    }
                }
            } else {
                // OpenMediation
                OmBannerAdapter omAdapter = (OmBannerAdapter) adapter;
                DeveloperLog.LogD(OmBannerAdapter.TAG,
                        StringFogHolder.IMPL.decrypt(new byte[]{}, new byte[]{}) + placement);
                // canLoad gates the request; when it returns false, no BannerAd is created and the
                // old one is kept.
                if (omAdapter.canLoad(placement)) {
                    BannerAd ad;
                    // Destroying the old ad and storing the new one under bannerLock keeps at most
                    // one BannerAd per placement in the map.
                    synchronized (omAdapter.bannerLock) {
                        BannerAd oldAd = omAdapter.bannerAds.get(placement);
                        if (oldAd != null) {
                            oldAd.destroy();
                        }
                        ad = new BannerAd(placement, omAdapter.bannerListener);
                        AdSize adSize;
                        // A null size, or one matching none of the three known sizes, falls back
                        // to SMART; for example, BTAdSize.LEADERBOARD maps to AdSize.LEADERBOARD.
                        if (size != null) {
                            if (BTAdSize.BANNER.equals(size)) {
                                adSize = AdSize.BANNER;
                            } else if (BTAdSize.LEADERBOARD.equals(size)) {
                                adSize = AdSize.LEADERBOARD;
                            } else if (BTAdSize.MEDIUM_RECTANGLE.equals(size)) {
                                adSize = AdSize.MEDIUM_RECTANGLE;
                            } else {
                                adSize = AdSize.SMART;
                            }
                        } else {
                            adSize = AdSize.SMART;
                        }
                        ad.setAdSize(adSize);
                        omAdapter.bannerAds.put(placement, ad);
                    }
                    // The load starts after the lock is released, so the network request does not
                    // hold bannerLock.
                    ad.loadAd();
                }
            }
        }
    }

    /**
     * 是否已加载
     *
     * @param maker     广告源
     * @param placement 广告位
     */
    public boolean isReady(int maker, String placement) {
        BannerAdapter adapter = BannerAdsManager.Holder.INSTANCE.getAdapter(maker);
        // A source with no adapter is reported as not ready.
        return adapter == null ? false : adapter.isReady(placement);
    }

    /**
     * 开启自动刷新
     *
     * @param maker          广告源
     * @param placement      广告位
     * @param seconds10_120S 自动刷新，单位秒，10-120
     */
    public void startAutoRefresh(int maker, String placement, int seconds10_120S) {
        BannerAdapter adapter = BannerAdsManager.Holder.INSTANCE.getAdapter(maker);
        // Only Max banners support refresh control here, so code 3 is a no-op.
        if (adapter != null && maker == 10) {
            MaxBannerAdapter maxAdapter = (MaxBannerAdapter) adapter;
            StringFogImpl impl = StringFogHolder.IMPL;
            DeveloperLog.LogD(MaxBannerAdapter.TAG,
                    impl.decrypt(new byte[]{}, new byte[]{}) + placement + impl.decrypt(new byte[]{}, new byte[]{}));
            MaxBannerHolder holder = maxAdapter.getHolder(placement);
            if (holder != null) {
                MaxAdView view = holder.adView;
                if (view != null) {
                    // Only intervals inside 10..120 seconds are passed on
                    if (seconds10_120S >= 10 && seconds10_120S <= 120) {
                        view.setExtraParameter(impl.decrypt(new byte[]{}, new byte[]{}), "" + seconds10_120S);
                    }
                    // Refresh starts even when the interval is out of range. For example, 5 or 300
                    // sets no extra parameter but still starts refreshing, while 30 is sent as the
                    // string "30".
                    holder.adView.startAutoRefresh();
                }
            }
        }
    }

    /**
     * 停止自动刷新
     *
     * @param maker     广告源
     * @param placement 广告位
     */
    public void stopAutoRefresh(int maker, String placement) {
        BannerAdapter adapter = BannerAdsManager.Holder.INSTANCE.getAdapter(maker);
        // As with starting, stopping applies only to Max views; other codes do nothing.
        if (adapter != null && maker == 10) {
            MaxBannerAdapter maxAdapter = (MaxBannerAdapter) adapter;
            StringFogImpl impl = StringFogHolder.IMPL;
            DeveloperLog.LogD(MaxBannerAdapter.TAG,
                    impl.decrypt(new byte[]{}, new byte[]{}) + placement + impl.decrypt(new byte[]{}, new byte[]{}));
            MaxBannerHolder holder = maxAdapter.getHolder(placement);
            if (holder != null) {
                MaxAdView view = holder.adView;
                if (view != null) {
                    view.stopAutoRefresh();
                }
            }
        }
    }

    /**
     * 停止广告
     *
     * @param maker     广告源
     * @param placement 广告位
     */
    public void destroyAd(int maker, String placement) {
        BannerAdapter adapter = BannerAdsManager.Holder.INSTANCE.getAdapter(maker);
        // Only OpenMediation banners are destroyed here; code 10 leaves Max views alone.
        if (adapter != null && maker == 3) {
            OmBannerAdapter omAdapter = (OmBannerAdapter) adapter;
            DeveloperLog.LogD(OmBannerAdapter.TAG,
                    StringFogHolder.IMPL.decrypt(new byte[]{}, new byte[]{}) + placement);
            BannerAd ad;
            // The ad is read under the lock but destroyed outside it.
            synchronized (omAdapter.bannerLock) {
                ad = omAdapter.bannerAds.get(placement);
            }
            if (ad != null) {
                ad.destroy();
                synchronized (omAdapter) {
                    synchronized (omAdapter.bannerLock) {
                        // The entry is removed only if it is still the ad destroyed above, so a
                        // new banner stored by a concurrent loadAd in the meantime stays in the
                        // map.
                        if (omAdapter.bannerAds.get(placement) == ad) {
                            omAdapter.bannerAds.remove(placement);
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加监听
     *
     * @param maker     广告源
     * @param placement 广告位
     * @param listener  监听
     */
    public void addAdsListener(int maker, String placement, BTBannerAdListener listener) {
        BannerAdsManager manager = BannerAdsManager.Holder.INSTANCE;
        // A null listener is ignored.
        if (listener != null) {
            BannerAdapter adapter = manager.getAdapter(maker, null);
            if (adapter != null) {
                adapter.addListener(placement, listener);
            }
        }
    }

    /**
     * 移除监听
     *
     * @param maker     广告源
     * @param placement 广告位
     * @param listener  监听
     */
    public void removeAdsListener(int maker, String placement, BTBannerAdListener listener) {
        BannerAdsManager manager = BannerAdsManager.Holder.INSTANCE;
        // A null listener is ignored; otherwise the adapter removes it for the given placement.
        if (listener != null) {
            BannerAdapter adapter = manager.getAdapter(maker);
            if (adapter != null) {
                adapter.removeListener(placement, listener);
            }
        }
    }
}
