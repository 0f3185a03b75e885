/*
 * Static helpers around the Android PackageManager and ActivityManager. They read package data
 * from installed apps and APK archives, start the system installer, the uninstaller and apps, and
 * find the foreground process. AppInstallTask uses install, isInstalled, queryAppInfoByName,
 * parserAppByApkPath and launchApp in turn to hand off an APK and confirm the result. The only
 * shared state is static: the install throttle timestamp, and the package count and lists used for
 * the system/non-system split.
 */
package com.torvenix.downframework.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.torvenix.chongya.basecommons.utils.BmLog;
import com.torvenix.chongya.download.bean.ObjectUtils;
import com.torvenix.downframework.data.entity.GameDownloadInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * app工具类
 *
 */
public class AppUtil {


    public AppUtil() {
    }


    /**
     * Builds the installer intent for the file (through the FileProvider from API 24 on, as
     * realInstall does); unlike realInstall, it checks neither that the file exists nor that an
     * activity can handle the intent.
     */
    public static void installApk(Context context, File apkFile) {
        // 安装apk
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".FileProvider", apkFile)
                : Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * 打开app
     *
     * @param context
     * @param packageName
     */
    public static void startApp(Context context, String packageName) {
        // Unlike launchApp, no exception is caught here. A package with no launch intent starts
        // nothing.
        Intent startIntent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (startIntent != null) {
            context.startActivity(startIntent);
        }
    }

    /**
     * 卸载app
     *
     * @param context
     * @param packageName
     */
    public static void uninstallApp(Context context, String packageName) {

        // Returns without opening the uninstall screen when the package is absent; NEW_TASK lets a
        // non-Activity context start it.
        if (!AppUtil.isInstalled(context, packageName)) {
            return;
        }

        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent();
        uninstallIntent.setAction(Intent.ACTION_DELETE);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        uninstallIntent.setData(packageUri);
        context.startActivity(uninstallIntent);
    }

    /**
     * packageName参数2 是应用的包名，也就是主activity所在的包
     *
     * @param packageName
     * @return
     */
    public static boolean isInstalled(Context context, String packageName) {
        // Any lookup failure, including a null context, yields false rather than an exception.
        PackageInfo packageInfo = null;

        if (null != context) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {

            } catch (RuntimeException e) {

            }
        }

        return packageInfo != null;
    }

    /**
     * 根据包名查找app是否安装
     *
     * @param context
     * @param packageName
     * @return 存在packageInfo  不存在 null
     */
    public static PackageInfo queryAppInfoByName(Context context, String packageName) {
        // Returns null when the name is not found; other runtime errors reach the caller, unlike
        // in isInstalled.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }

        return packageInfo;
    }

    /**
     * 打开app
     *
     * @param context
     * @param packageName
     */
    public static void launchApp(Context context, String packageName) {
        // Failures to start the app are caught and printed.
        try {
            context.startActivity(
                    context.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 判断app是否处于运行中
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isRunningApp(Context context, String packageName) {
        // Above API 20 the answer comes from isInstalled alone; at 20 and below it checks the base
        // activity of up to ten running tasks.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            if (isInstalled(context, packageName)) {
                return true;
            }
        } else {
            List<ActivityManager.RunningTaskInfo> runningTasks = listRunningTask(context);
            for (ActivityManager.RunningTaskInfo task : runningTasks) {
                if (packageName.equals(task.baseActivity.getPackageName())) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * 获取正在运行的task
     *
     * @param context
     * @return
     */
    public static List<ActivityManager.RunningTaskInfo> listRunningTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskList = am.getRunningTasks(10);
        am.getRunningAppProcesses();
        return runningTaskList;
    }


    /**
     * 显示顶层activity信息
     *
     * @param context
     */
    public static void showTopInfo(Context context) {

        // The result of execCommand is not kept, so nothing is returned to the caller.
        String mFocusedApp = String.format("\n dumpsys activity | grep %s", "'mFocusedActivity'");
        ShellUtil.execCommand(new String[]{mFocusedApp}, false, true);
    }

    /**
     * 获取顶层activity
     *
     * @param context
     * @return
     */
    public static String getTopActivity(final Context context) {
        if (context == null) {
            return null;
        }
        // 1.获得ActivityManager
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        // At API 20 and below, the class name of the first task's top activity is returned.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            @SuppressWarnings("deprecation")
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                    .getRunningTasks(1);
            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                return null != topActivity ? topActivity.getClassName() : null;
            } else {
                return null;
            }
        }
        // processState 为隐藏字段，需通过反射读取
        Field field;
        try {
            // If the hidden field can't be found, the method returns null.
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            return null;
        }
        final List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
                .getRunningAppProcesses();
        if (appProcessList != null && !appProcessList.isEmpty()) {
            ActivityManager.RunningAppProcessInfo foregroundProcess = null;
            // The first foreground process whose processState equals 2 is chosen and its process
            // name, not an activity name, is returned; any failed field read returns null.
            for (final ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess != null && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer state = null;
                    try {
                        state = field.getInt(appProcess);
                    } catch (Exception e) {
                        return null;
                    }
                    if ((state == 2)) { // toppest activity
                        foregroundProcess = appProcess;
                        break;
                    }
                }
            }
            return null != foregroundProcess ? foregroundProcess.processName : null;
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public static String getTopActivity2(final Context context) {

        // Starts as an empty string, so every failure returns "" and not null.
        String topApp = "";
        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            // Takes the first package of the first foreground process, with no
                            // processState filter as in getTopActivity.
                            topApp = processInfo.pkgList[0];
                            break;
                        }
                    }
                }
            } else {
                // At API 20 and below, an empty task list or a null top activity throws, and the
                // catch returns the empty string.
                topApp = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            }

            return topApp;
        } catch (Exception e) {
            return topApp;
        }
    }

    /**
     * 获取正在运行程序的package
     */
    public static String getCurrentPkgName(Context context) {
        // If the lookup fails, field stays null, getInt below throws, state stays null and no
        // process matches, so the method returns null.
        Field field = null;
        try {
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo runningProcessInfo = null;
        if (!ObjectUtils.Companion.isEmpty(appProcessInfoList)) {
            Iterator<ActivityManager.RunningAppProcessInfo> it = appProcessInfoList.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo p = it.next();
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer state = null;
                    try {
                        state = field.getInt(p);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The null check stops a failed read from being unboxed.
                    if (state != null && state == 2) {
                        runningProcessInfo = p;
                        break;
                    }
                }
            }
        }

        return runningProcessInfo != null ? runningProcessInfo.processName : null;
    }


    /**
     * 在root环境下安装app
     *
     * @param apkPath
     */
    public static boolean installAppSlience(String apkPath) {
        // pm install -r replaces an existing install of the same package.
        String cmd = String.format("pm install -r %s", apkPath);

        ShellUtil.CommandResult commandResult = ShellUtil.execCommand(new String[]{cmd}, true, true);

        // Only output that starts with Success counts; anything else returns false.
        return commandResult.successMsg.startsWith("Success");
    }


    /**
     * Minimum gap in milliseconds between accepted install calls; lastInstallTime holds the time
     * of the last accepted one.
     */
    private static final int MIN_INSTALL_DELAY_TIME = 200;
    private static long lastInstallTime = 0;

    /**
     * 安装app
     *
     * @param context 一般为activity或service
     * @param appPath app路径
     */
    public static void install(Context context, String appPath) {
        long currentTime = System.currentTimeMillis();
        // Example: a call accepted at 10000 ms sets lastInstallTime, a call at 10150 ms (gap 150)
        // is dropped, and one at 10201 ms proceeds; a dropped call gives the caller no signal.
        if ((currentTime - lastInstallTime) > MIN_INSTALL_DELAY_TIME) {
            lastInstallTime = currentTime;
            realInstall(context, appPath);
        }
    }

    private static void realInstall(Context context, String appPath) {
        File file = new File(appPath);

        // A missing file is logged and nothing is started.
        if (!file.exists()) {
            BmLog.e("文件不存在 " + appPath);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later the URI comes from FileProvider under the app's own package
                // name plus .FileProvider, with read permission granted; getUriForFile throws if
                // no provider is registered for that authority, and the catch below absorbs it.
                String authority = context.getPackageName() + ".FileProvider";
                //给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //7.0以上的版本不能直接用uri访问数据，要用FileProvider访问提供数据，权限不足默认拒绝
                Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(), authority, file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            // startActivity runs only when some activity resolves the intent, so a device without
            // a handler does nothing.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GameDownloadInfo parserAppByApkPath(Context context, String apkPath) {
        GameDownloadInfo baseAppInfo = null;
        // Returns null for a null context or an archive the PackageManager can't parse; only the
        // label, package name, versionName and versionCode are filled.
        if (context == null) {
            return null;
        }
        final PackageManager packageManager = context.getPackageManager();
        final PackageInfo packageInfo = packageManager
                .getPackageArchiveInfo(apkPath, 0);
        if (packageInfo != null) {
            // Pointing both source paths at the archive lets loadLabel read the label from the
            // APK's resources, since the app is not installed.
            packageInfo.applicationInfo.sourceDir = apkPath;
            packageInfo.applicationInfo.publicSourceDir = apkPath;


            final String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            final String packageName = packageInfo.packageName;
            final String version = packageInfo.versionName;
            final int versionCode = packageInfo.versionCode;
            baseAppInfo = new GameDownloadInfo();

            baseAppInfo.setAppName(appName);
            baseAppInfo.setAppPackageName(packageName);
            baseAppInfo.setVersion(version);
            baseAppInfo.setVersioncode(versionCode);

        }
        return baseAppInfo;
    }


    /**
     * Package count from the last classification; parserAppsList reruns only when the list size
     * differs from it.
     */
    private static int ALL_APP_NUM;
    private static List<PackageInfo> systemPackages = new ArrayList<>();
    private static List<PackageInfo> noSystemPackages = new ArrayList<>();

    /**
     * 按系统应用与非系统应用分类
     *
     * @param packageInfos
     */
    private static void parserAppsList(List<PackageInfo> packageInfos) {
        // A list of the same size is treated as unchanged even if its contents differ; a rerun
        // appends to the existing lists.
        if (packageInfos.size() != ALL_APP_NUM) {
            ALL_APP_NUM = packageInfos.size();
            for (PackageInfo packageInfo : packageInfos) {
                // Packages without FLAG_SYSTEM go to noSystemPackages.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    noSystemPackages.add(packageInfo);
                    continue;
                }
                systemPackages.add(packageInfo);
            }
        }
    }

    /**
     * 获取apk文件的包名
     *
     * @param context
     * @param apkPath
     * @return
     */
    public static String getApkPackageName(Context context, String apkPath) {
        // Returns an empty string for a null context or an archive that can't be parsed.
        String packageName = "";
        if (context == null) {
            return "";
        }
        final PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(apkPath, 0);
        if (packageInfo != null) {
            packageInfo.applicationInfo.sourceDir = apkPath;
            packageInfo.applicationInfo.publicSourceDir = apkPath;
            packageName = packageInfo.packageName;
        }
        return packageName;
    }

    /**
     * Always false, so AppInstallTask never takes the pm install path.
     */
    public static boolean isRoot() {
        return false;
    }

}
