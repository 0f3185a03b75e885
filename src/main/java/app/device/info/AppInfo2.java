/*
 * Gives app-wide metadata: the display name with a fixed fallback, the logo drawable, and the
 * addresses of the user agreement, privacy policy and user guide, built on
 * BmConstants.AGREEMENT_DOMAIN. The static methods are reached from Java, and INSTANCE is used for
 * the one instance method, getLogoIcon.
 */
package app.device.info;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.torvenix.chongya.basecommons.R;

import download.constants.BmConstants;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * App信息工具类
 */
public final class AppInfo2 {

    /**
     * Fallback name, returned when no Context is given or the string resource is null.
     */
    @NotNull
    public static final String appName = "Game speed gear";


    /**
     *  App 名字
     */
    @NotNull
    @JvmStatic
    public static final String getAppName(@Nullable Context context) {
        String name = context != null ? context.getString(R.string.app_name) : null;
        return  name == null ? appName : name;
    }

    /**
     *  App logo
     */
    @Nullable
    @JvmStatic
    public static final Drawable getDrawableLogoIcon(@Nullable Context context) {
        // A null Context gives null. Otherwise the fixed logo resource is resolved with the
        // context's theme.
        return context != null ? ResourcesCompat.getDrawable(context.getResources(), INSTANCE.getLogoIcon(context), context.getTheme()) : null;
    }

    /**
     * Always returns the same drawable resource; the context is not used.
     */
    public final int getLogoIcon(@Nullable Context context) {
        return R.drawable.logo_icon;
    }

    @NotNull
    @JvmStatic
    public static final String getUserAgreement(@Nullable Context context) {
        // The context is not used; the address is the agreement domain plus a fixed path.
        return BmConstants.AGREEMENT_DOMAIN + "docs/en/user-agreement.html";
    }


    @NotNull
    @JvmStatic
    public static final String getPrivacyAgreement(@Nullable Context context) {
        // Like getUserAgreement, only the path differs.
        return BmConstants.AGREEMENT_DOMAIN + "docs/en/policy.html";
    }


    @NotNull
    @JvmStatic
    public static final String getUseGuide(@Nullable Context context) {
        // The help page sits under the same domain but under a different folder.
        return BmConstants.AGREEMENT_DOMAIN + "files/help/operating-guide.html";
    }


    @NotNull
    public static final AppInfo2 INSTANCE = new AppInfo2();
}
