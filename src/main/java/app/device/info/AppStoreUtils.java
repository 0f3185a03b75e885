/*
 * Checks whether a package is installed and opens an app's store page. The Play Store app is tried
 * first, and the web page is opened if that fails.
 */
package app.device.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;

/**
 * desc   : 应用商店工具类
 */
public final class AppStoreUtils {

    public static final boolean isInstalled(@NotNull String packageName, @NotNull Context context) {
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks only for basic package data. A missing package, or any runtime error,
            // leaves packageInfo null and the result false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }
        return packageInfo != null;
    }

    public static final void openGooglePlay(@NotNull String packageName, @NotNull Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Limiting the intent to the Play Store package means that if it is not installed,
            // startActivity throws and the catch below handles it.
            intent.setPackage("com.android.vending");
            // NEW_TASK lets this run from a non-Activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback web address has no target package, so any app that can view links may
            // open it.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }


}
