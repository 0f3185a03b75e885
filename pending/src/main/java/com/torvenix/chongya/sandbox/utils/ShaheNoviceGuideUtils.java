/*
 * Screen helpers for guide overlays. They read the navigation bar height from the platform
 * dimension, detect whether that bar is on screen, and show a novice guide that highlights a view
 * and reports a caller-supplied status when the view is tapped.
 */
package com.torvenix.chongya.sandbox.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.base.core.common.ui.guide.NoviceGuideHelper;
import app.base.core.common.ui.guide.NoviceGuideProvider;
import app.base.core.common.ui.guide.listener.OnStateChangedListener;
import app.base.core.data.callback.ResultListener;

public class ShaheNoviceGuideUtils {


    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The platform dimen is looked up by name. An id of 0 means no such resource exists, so
        // the method returns 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen","android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 底部导航栏是否显示
     */
    public static boolean isNavigationBarShow(Activity activity) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // A shown bar makes the usable height smaller than the real height. For example,
            // realSize.y 2400 against size.y 2280 gives true. Only heights are compared, so a bar
            // that takes width instead of height gives false.
            result = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Before API 17 there is no real size to compare. A device with neither a hardware
            // menu key nor a back key is taken to show an on-screen bar.
            result = !(menu || back);
        }
        return result;
    }

    public static void openNoviceGuide(Activity activity, View highlightView, boolean isCircularHighlight, boolean isCancelable, final int status, ResultListener<Integer> onCallbackListener, NoviceGuideProvider.GuideItem... guideItems) {

        // The boolean goes to the provider as 1 for true and 2 for false.
        final NoviceGuideHelper helper = NoviceGuideProvider.provideOffNoviceGuideHelper(activity, highlightView, isCircularHighlight ? 1 : 2, isCancelable, guideItems);
        helper.setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onHighlightViewClick(View view) {
                // Tapping the highlighted view reports the status passed in and then dismisses the
                // guide. onShow and onDismiss do nothing.
                if (onCallbackListener != null) {
                    onCallbackListener.onResult(status);
                }
                helper.dismiss();
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }
        });

        helper.show();

    }
}
