package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.torvenix.chongya.basecommons.base.BaseApplication;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * @功能描述: 显示屏幕规格
 */
public final class DisplayUtils {
    /**
     * @param dpValue dp的值
     * @return int 像素值
     */
    @JvmStatic
    public static final int dip2px(float dpValue) {
        float density = BaseApplication.Companion.getBaseApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5F);
    }

    /**
     * @param context 上下文
     * @param dpValue dp的值
     * @return int 像素值
     */
    @JvmStatic
    public static final int dip2px(@NotNull Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5F);
    }


    /**
     * @param context 上下文
     * @param dpValue dp的值
     * @return int 像素值
     */
    @JvmStatic
    public static final int dp2px(@NotNull Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5F);
    }

    /**
     * @param context 上下文
     * @param dpValue dp的值
     * @return float 像素值
     */
    public final float dp2pxFloat(@NotNull Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return dpValue * density;
    }

    /**
     * @功能描述: 获取某资源文件转换的像素
     */
    public final int getDimensionPixelSize(int resId) {
        return BaseApplication.Companion.getBaseApplication().getResources().getDimensionPixelSize(resId);
    }


    /**
     * 取状态栏的高度
     *
     * @param context 上下文
     * @return int 状态栏高度
     */
    public final int getDimensionPixelSize(@NotNull Context context) {
        int height = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 取屏幕的高度
     *
     * @param activity 上下文
     * @return int 屏幕高度
     */
    public final int getScreenHeightPixels(@NotNull Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 取屏幕的宽度
     *
     * @param activity 上下文
     * @return int 屏幕宽度
     */
    public final int getScreenWidthPixels(@NotNull Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * @param context 上下文
     * @param spValue sp的值
     * @return int 像素值
     */
    public final int sp2px(@NotNull Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5F);
    }

    @NotNull
    public static final DisplayUtils INSTANCE = new DisplayUtils();
}
