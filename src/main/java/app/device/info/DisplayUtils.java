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
        float f = BaseApplication.Companion.getBaseApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * f + 0.5F);
    }

    /**
     * @param paramContext 上下文
     * @param paramFloat   dp的值
     * @return int 像素值
     */
    @JvmStatic
    public static final int dip2px(@NotNull Context paramContext, float paramFloat) {
        float f = paramContext.getResources().getDisplayMetrics().density;
        return (int) (paramFloat * f + 0.5F);
    }


    /**
     * @param paramContext 上下文
     * @param paramFloat   dp的值
     * @return int 像素值
     */
    @JvmStatic
    public static final int dp2px(@NotNull Context paramContext, float paramFloat) {
        float f = paramContext.getResources().getDisplayMetrics().density;
        return (int) (paramFloat * f + 0.5F);
    }

    /**
     * @param paramContext 上下文
     * @param paramFloat   dp的值
     * @return float 像素值
     */
    public final float dp2pxFloat(@NotNull Context paramContext, float paramFloat) {
        float f = paramContext.getResources().getDisplayMetrics().density;
        return paramFloat * f;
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
     * @param paramContext 上下文
     * @return int 状态栏高度
     */
    public final int getDimensionPixelSize(@NotNull Context paramContext) {
        int height = 0;
        int resourceId = paramContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = paramContext.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 取屏幕的高度
     *
     * @param paramContext 上下文
     * @return int 屏幕高度
     */
    public final int getScreenHeightPixels(@NotNull Activity paramContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        paramContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 取屏幕的宽度
     *
     * @param paramContext 上下文
     * @return int 屏幕宽度
     */
    public final int getScreenWidthPixels(@NotNull Activity paramContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        paramContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * @param paramContext 上下文
     * @param paramFloat   sp的值
     * @return int 像素值
     */
    public final int sp2px(@NotNull Context paramContext, float paramFloat) {
        float f = paramContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (paramFloat * f + 0.5F);
    }

    @NotNull
    public static final DisplayUtils INSTANCE = new DisplayUtils();
}
