/*
 * A full-screen splash ad view that starts invisible, loads an ad config, picks one ad item in
 * rotation, fetches its image, and is then attached over an Activity's content. loadAd must end in
 * notifyLoaded, through either the image callback or a 2.9-second timeout that shows a bundled
 * fallback image, before showAd will attach the view, report the impression and start the
 * per-second countdown. Skipping, the close button or the countdown reaching zero all go through
 * notifyClosed. notifyClosed, notifyLoadFail and notifyError each drop the listener, so later
 * events reach no one until setSplashAdListener is called again.
 */
package org.dradaria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import util.ErrorReporter;
import util.Prefs;
import util.StringDecoder;

/**
 * 负责开屏广告载入与展示的组件
 */
public class OneH5SplashAd extends FrameLayout {

    /**
     * Blocks overlapping loads: set just before the image request starts, and cleared by
     * notifyLoaded or reset.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public final ImageView imageView;

    public TextView adTagView;
    public TextView closeView;
    public TextView countdownView;

    /**
     * Set only by notifyLoaded. The image callback and the timeout both check it, so whichever
     * finishes first applies its image and reports the load, and the other does nothing.
     */
    public boolean loaded = false;
    /**
     * Seconds left on screen: 3 unless the config supplies a value here or in loadAd. Each tick
     * lowers it by one.
     */
    public int countdown = 3;
    /**
     * Created on the first tick and reused for every later tick; null means no tick is pending.
     */
    public Runnable countdownTask;

    public AdConfig.Config adConfig;
    public AdConfig.AdItem currentAd;

    public SplashAdListener listener;

    /**
     * 广告事件监听器，通过事件向宿主传递当前的广告展示状态
     */
    public interface SplashAdListener {
        /**
         * 广告载入完成
         */
        void onAdLoaded();

        /**
         * 广告载入失败
         *
         * @param errorMessage 载入出错信息
         */
        void onAdLoadFail(String errorMessage);

        /**
         * 广告开始展示
         */
        void onAdImpression();

        /**
         * 广告展示发生异常
         *
         * @param errorMessage 异常信息
         */
        void onAdError(String errorMessage);

        /**
         * 广告被点击
         */
        void onAdClicked();

        /**
         * 广告已经被关闭
         *
         * @param byCloseButton 是否通过关闭按钮关闭
         */
        void onAdClosed(boolean byCloseButton);
    }

    @SuppressLint("ClickableViewAccessibility")
    public OneH5SplashAd(@NonNull Context context, String appId, int closePercent) {
        super(context);
        // A non-positive value falls back to 10 dp, used as the top margin of all three labels; at
        // density 3.0, dp2px(10) gives 30 px.
        if (closePercent <= 0) {
            closePercent = 10; // 默认顶部间距
        }

        // 加载广告配置
        adConfig = AdConfigLoader.load(context);
        // The config may still be null here; loadAd tries again and can schedule one delayed
        // retry.
        if (adConfig != null) {
            countdown = adConfig.getCountdown();
        }

        // 图片展示
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 广告标识
        adTagView = new TextView(getContext());
        adTagView.setTextColor(Color.WHITE);
        adTagView.setGravity(Gravity.CENTER);
        adTagView.setTextSize(14);
        adTagView.setText(StringDecoder.decode("", ""));
        LayoutParams adTagViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(30));
        adTagViewLp.leftMargin = dp2px(15);
        adTagViewLp.topMargin = dp2px(closePercent);
        adTagViewLp.gravity = Gravity.TOP | Gravity.LEFT;
        addView(adTagView, adTagViewLp);

        // 关闭按钮
        closeView = new TextView(getContext());
        closeView.setBackgroundResource(R.drawable.one_h5_btn_skip_bg);
        closeView.setText(StringDecoder.decode("", ""));
        closeView.setTextColor(Color.WHITE);
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextSize(16);
        LayoutParams closeViewLp = new LayoutParams(dp2px(50), dp2px(30));
        closeViewLp.rightMargin = dp2px(15);
        closeViewLp.topMargin = dp2px(closePercent);
        closeViewLp.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(closeView, closeViewLp);

        // 倒计时按钮
        countdownView = new TextView(getContext());
        countdownView.setBackgroundResource(R.drawable.one_h5_btn_skip_bg);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setTextSize(16);
        LayoutParams countdownViewLp = new LayoutParams(dp2px(40), dp2px(30));
        // The close button is 50 dp wide with a 15 dp right margin, so it spans 15 to 65 dp from
        // the right edge. This 75 dp margin leaves a 10 dp gap between it and the countdown label.
        countdownViewLp.rightMargin = dp2px(75);
        countdownViewLp.topMargin = dp2px(closePercent);
        countdownViewLp.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(countdownView, countdownViewLp);
        countdownView.setText(countdown + StringDecoder.decode("", ""));

        // 注册事件
        imageView.setOnClickListener(this::onImageClicked);
        closeView.setOnClickListener(this::onCloseClicked);
        countdownView.setOnClickListener(this::onSkipClicked);

        // 默认不展示
        setVisibility(View.INVISIBLE);
    }

    /**
     * 倒计时处理器
     */
    private void onCountdownTick() {
        // Lowers the count and calls startCountdown again, which either posts the next tick or
        // closes at zero. Starting from 3, ticks at 1 s, 2 s and 3 s show 2, 1 and 0, and the last
        // one closes the ad.
        countdown--;
        countdownView.setText(countdown + StringDecoder.decode("", ""));
        startCountdown();
    }

    /**
     * 跳过按钮事件
     *
     * @param view view
     */
    private void onSkipClicked(View view) {
        notifyClosed(false);
    }

    /**
     * 关闭按钮事件
     *
     * @param view view
     */
    private void onCloseClicked(View view) {
        notifyClosed(true);
    }

    /**
     * 广告素材点击事件
     *
     * @param view view
     */
    private void onImageClicked(View view) {
        handleClick();
    }

    /**
     * 图片加载结束
     *
     * @param bitmap bitmap
     */
    private void onImageLoaded(Bitmap bitmap) {
        // A null bitmap means the download failed. The failure is tracked, and the fallback image
        // is shown unless the timeout already showed it.
        if (bitmap == null) {
            // 图片加载失败了，我们需要兜底替换了
            SharedPrefs.getTracker(getContext(), OneH5Sdk.getAppId()).track(StringDecoder.decode("", ""));

            // 更换兜底图片
            if (!loaded) {
                setDefaultImage();
            }
        } else if (imageView != null && !loaded) {
            // 图片加载生效了，替换内容就行
            imageView.setImageBitmap(bitmap);
            // Tag 1 marks the downloaded image; handleClick treats only tag -1 as the fallback.
            imageView.setTag(1);
        }

        // 标记广告已加载（超时已标记过的不再重复通知）
        if (!loaded) {
            // If the timeout already reported the load, loaded is true and no second onAdLoaded is
            // sent.
            notifyLoaded();
        }
    }

    /**
     * 开始倒计时
     */
    public final void startCountdown() {
        // Also covers a configured countdown of zero or less, in which case showAd closes the ad
        // at once with byCloseButton false.
        if (countdown <= 0) {
            countdownView.setText(StringDecoder.decode("", ""));
            countdownView.removeCallbacks(countdownTask);
            countdownTask = null;
            notifyClosed(false);
            return;
        }

        // 每秒递减一次
        if (countdownTask == null) {
            countdownTask = this::onCountdownTick;
        }
        // The tick is posted on countdownView, so reset and the zero branch cancel it through that
        // same view.
        countdownView.postDelayed(countdownTask, 1000);
    }

    /**
     * 展示兜底广告
     */
    public final void setDefaultImage() {
        if (imageView != null) {
            // Any orientation other than portrait, including undefined, uses the horizontal
            // drawable.
            int orientation = getResources().getConfiguration().orientation;
            boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
            imageView.setImageBitmap(ImageLoader.loadResource(
                    getContext(),
                    portrait ? R.drawable.one_h5_splash_v : R.drawable.one_h5_splash_h,
                    imageView));
            // Tag -1 sends clicks to the config's default click URL instead of the current ad's
            // URL.
            imageView.setTag(-1);
        }
    }

    /**
     * 开屏广告是否处于可展示状态
     */
    public boolean isReady() {
        return loaded;
    }

    /**
     * 载入广告，
     * 自动从配置中轮流选取广告素材并预加载
     */
    public void loadAd() {
        // 先将状态置为false
        // 如果广告配置文件没有获取到，延时1.2秒后重试一次
        loaded = false;

        if (adConfig == null) {
            adConfig = AdConfigLoader.load(getContext());
        }

        if (adConfig == null) {
            // 配置文件没有成功获取
            if (Prefs.get(getContext()).getBoolean(StringDecoder.decode("", ""), true)) {
                // 设置标记为，仅进行一次重试
                Prefs.get(getContext()).putBoolean(StringDecoder.decode("", ""), false);

                // 进行重新加载
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // 移除本次任务
                        TaskScheduler.get((Application) getContext().getApplicationContext()).remove(this);
                        loadAd();
                    }
                };
                TaskScheduler.get((Application) getContext().getApplicationContext()).postDelayed(runnable, 1200);
            } else {
                // 本次不处理了，直接报错
                notifyLoadFail(StringDecoder.decode("", ""));
            }
            return;
        }

        // 没有广告素材，也不处理了
        if (adConfig.getAdCount() == 0) {
            notifyLoadFail(StringDecoder.decode("", ""));
            return;
        }

        // 正式载入广告
        // 如果是loading状态，需要在完成之前拦截掉（在选取素材之前，免得当前广告和轮换索引被推进）
        if (loading.get()) {
            // Returns without any listener callback, so the caller hears only about the load
            // already in progress.
            return;
        }

        // 广告配置加载完成，此时进行初始化工作
        countdown = adConfig.getCountdown();
        countdownView.setText(countdown + StringDecoder.decode("", ""));
        currentAd = pickAd(getContext(), adConfig.getAdItems());

        // 如果未能选择到最终广告，报错
        if (currentAd == null) {
            notifyLoadFail(StringDecoder.decode("", ""));
            return;
        }

        // 开始对当前广告进行load
        loading.set(true);

        // 上报事件
        SharedPrefs.getTracker(getContext(), OneH5Sdk.getAppId()).track(StringDecoder.decode("", ""));

        // 加载图片
        ImageLoader.load(imageView, currentAd.getImageUrl(), this::onImageLoaded);

        // 启动超时器
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 移除本次任务
                TaskScheduler.get((Application) getContext().getApplicationContext()).remove(this);
                // After 2900 ms, if no image has arrived, the fallback is shown and the load is
                // still reported as done. This runnable is not cancelled when the image arrives;
                // in that case loaded is already true and it does nothing.
                if (!loaded) {
                    setDefaultImage();
                    notifyLoaded();
                }
            }
        };

        // 延时2.9秒执行
        TaskScheduler.get((Application) getContext().getApplicationContext()).postDelayed(runnable, 2900);
    }

    /**
     * 释放广告资源
     */
    public void release() {
        // reset clears the listener, the pending tick and the loading flag, and the view is then
        // detached from whatever parent holds it.
        reset();

        // 移除view
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * 注册广告事件监听器
     *
     * @param listener 监听器
     */
    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * 展示广告到宿主Activity中
     */
    public void showAd(Activity activity) {
        // Checks run in order: a usable Activity, not already attached (returns silently), loaded,
        // and a content view. Every failure except the second goes through notifyError, which also
        // releases the view.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // Activity 实例不可展示
            notifyError(StringDecoder.decode("", ""));
            return;
        }

        if (getParent() != null) {
            // 已经在界面中展示了
            return;
        }

        if (!loaded) {
            // 拦截未预加载就展示的情况
            notifyError(StringDecoder.decode("", ""));
            return;
        }

        // 尝试展示广告
        ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (contentView == null) {
            notifyError(StringDecoder.decode("", ""));
            return;
        }

        // Fills the Activity's content frame, so the ad covers the host's own views.
        contentView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 汇报广告展示
        notifyImpression();

        // 启动倒计时
        startCountdown();

        // 让当前广告可视
        setVisibility(View.VISIBLE);

        // 上报事件
        SharedPrefs.getTracker(getContext(), OneH5Sdk.getAppId()).track(StringDecoder.decode("", ""));
    }


    /**
     * Picks the default click URL when the fallback image is showing, and otherwise the current
     * ad's URL. An empty URL starts nothing, but the listener and tracking still fire. Failures to
     * start the Activity are caught and reported, so the click is still reported.
     */
    public final void handleClick() {
        // 进行广告跳转处理
        try {
            String url;
            if (imageView != null && (Integer) imageView.getTag() == -1) {
                url = adConfig != null ? adConfig.getDefaultClickUrl() : "";
            } else {
                url = currentAd != null ? currentAd.getClickUrl() : "";
            }

            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            ErrorReporter.report(StringDecoder.decode("", ""));
        }

        // 通知宿主
        if (listener != null) {
            listener.onAdClicked();
        }

        // 上报事件
        SharedPrefs.getTracker(getContext(), OneH5Sdk.getAppId()).track(StringDecoder.decode("", ""));
    }

    public final int dp2px(float dp) {
        // Uses the system display density and rounds to nearest: 15 dp at density 2.75 gives 41.25
        // + 0.5 = 41.75, truncated to 41 px.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public final void notifyLoaded() {
        // loaded is set before the callback so a listener can call showAd from inside onAdLoaded
        // and pass its loaded check.
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
        loading.set(false);
    }

    public final void notifyLoadFail(String error) {
        if (listener != null) {
            listener.onAdLoadFail(error);
        }
        // loaded stays false, so isReady remains false and showAd will refuse.
        listener = null;
    }

    public final void notifyError(String error) {
        if (listener != null) {
            listener.onAdError(error);
        }
        listener = null;
        // Unlike the other failure paths, this one also detaches the view through release.
        release();
    }

    public final void notifyImpression() {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    public final void notifyClosed(boolean byCloseButton) {
        if (listener != null) {
            listener.onAdClosed(byCloseButton);
        }
        // The listener is called first, then reset cancels the tick; the view stays attached until
        // release is called.
        listener = null;
        reset();
    }

    /**
     * 重置未完成加载的所有任务
     */
    public final void reset() {
        // Leaves loaded unchanged and does not cancel tasks posted through TaskScheduler, such as
        // the load timeout.
        listener = null;
        if (countdownTask != null) {
            countdownView.removeCallbacks(countdownTask);
            countdownTask = null;
        }

        loading.set(false);
    }


    /**
     * Round-robin choice kept in Prefs: the stored index (default -1) plus one, wrapped to 0 when
     * out of range. With 3 items and a stored 2, index 3 wraps to 0. A null or empty list returns
     * null and leaves the stored index untouched.
     */
    public final AdConfig.AdItem pickAd(Context context, List<AdConfig.AdItem> adItems) {
        if (adItems != null && adItems.size() > 0) {
            // 试试看存储中，获取到上次的索引值，然后递增
            int index = Prefs.get(context).getInt(StringDecoder.decode("", ""), -1) + 1;
            if (index < 0 || index >= adItems.size()) {
                index = 0;
            }
            Prefs.get(context).putInt(StringDecoder.decode("", ""), index);
            return adItems.get(index);
        } else {
            return null;
        }
    }
}
