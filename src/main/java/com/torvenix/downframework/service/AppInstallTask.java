/*
 * Runs one APK install for a cached download record and waits for the system to confirm it, on
 * whatever thread executes the task. It reads the record from AppCache by appId and refreshes its
 * package name and version from the APK file. It then hands the file to AppUtil.install and polls
 * the package manager once a second for about two minutes. Success means the package's
 * lastUpdateTime is later than the moment the task began. On success the record gets status 2, is
 * saved, the APK is deleted and messageManage is notified.
 */
package com.torvenix.downframework.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.torvenix.downframework.data.AppCache;
import com.torvenix.downframework.data.entity.GameDownloadInfo;
import com.torvenix.downframework.manage.MessageManage;
import com.torvenix.downframework.utils.AppUtil;

import download.constants.DownloadConstants.HandlerMessage;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppInstallTask implements Runnable {

    /**
     * Held weakly so a queued task does not keep an Activity alive; every use calls get() and may
     * receive null once the context is collected.
     */
    private WeakReference<Context> weakReferenceContext;

    private MessageManage messageManage;
    private String  apkFilePath;
    /**
     * Overwritten in run() with the name parsed from the APK, so the later package queries use the
     * archive's own package name.
     */
    private String packageName;
    private long appId;
    private boolean startAuto = false;//是否自动打开


    public AppInstallTask() {
    }

    public AppInstallTask(Context context, MessageManage messageManage, String apkFilePath, String packageName,long appId) {
        this.weakReferenceContext = new WeakReference<Context>(context);
        this.messageManage = messageManage;
        this.apkFilePath = apkFilePath;
        this.packageName = packageName;
        this.appId = appId;

    }

    @Override
    public void run() {
        try {
            boolean installedBefore = false;

            // Status 3 is kept as it is; any other status is reset to 0 before installing.
            GameDownloadInfo appInfo = AppCache.getAppInfoById(appId);
            if (appInfo.getAppStatus() != 3)
                appInfo.setAppStatus(0);

            boolean isRoot = AppUtil.isRoot();
            // Baseline taken before any install starts; only a lastUpdateTime later than this
            // counts as success, so an earlier install of the same package never does.
            long installTime = System.currentTimeMillis();
            boolean isInstallSuccess = false;
            // isRoot() always returns false, so this silent-install branch does not run and
            // isInstallSuccess stays false.
            if (isRoot) {
                isInstallSuccess = AppUtil.installAppSlience(apkFilePath);
            }

            // Parsing is skipped only when the manufacturer matches the name tested here and the
            // game size is 1045528576 bytes or more; on every other device the APK is always
            // parsed.
            if (!Build.MANUFACTURER.toUpperCase().contains("XIAOMI")||(Build.MANUFACTURER.toUpperCase().contains("XIAOMI")&&appInfo.getGameSize()<1045528576L)){
                // When parsing succeeds, the record takes the archive's package name and version,
                // which the installed checks below rely on.
                GameDownloadInfo parserBaseAppInfo = AppUtil.parserAppByApkPath(weakReferenceContext.get(), apkFilePath);
                if (parserBaseAppInfo != null) {
                    appInfo.setAppPackageName(parserBaseAppInfo.getAppPackageName());
                    appInfo.setVersion(parserBaseAppInfo.getVersion());
                    appInfo.setVersioncode(parserBaseAppInfo.getVersioncode());
                    packageName = parserBaseAppInfo.getAppPackageName();
                    AppCache.updateAppStatus(appInfo);
                }
            }

            // The record stores the id of the thread installing it; if a later task on another
            // thread writes its own id, this task's polling loop sees the mismatch and returns
            // without touching the record.
            long currentThreadId = Thread.currentThread().getId();
            appInfo.setInstallThreadId(currentThreadId);


            // 120 one-second polls, so about two minutes of waiting for the user to finish the
            // system installer.
            int checkInstallTime = 60 * 2;
            installedBefore = AppUtil.isInstalled(weakReferenceContext.get(), appInfo.getAppPackageName());

            PackageInfo currPackageInfo = AppUtil.queryAppInfoByName(weakReferenceContext.get(), packageName);
            // Only a successful root install of a package already reported installed skips the
            // system installer; with isRoot false the else branch always runs.
            if (isRoot && isInstallSuccess && installedBefore) {
            } else {
                if (appInfo.getAppStatus() != 3)
                    appInfo.setAppStatus(0);
                // AppUtil.install drops calls within 200 ms of the previous accepted one, so a
                // quick second task may poll without an installer ever being shown.
                AppUtil.install(weakReferenceContext.get(), apkFilePath);
                boolean installed = false;
                // If the package already shows an update later than installTime, polling is
                // skipped; for example, installTime 1000 and lastUpdateTime 1500 give installed
                // true.
                if (currPackageInfo != null) {
                    if (currPackageInfo.lastUpdateTime > installTime)
                        installed = true;
                }
                // The loop ends when an update newer than installTime is seen, after 120
                // iterations, or when another thread has claimed the record; an interrupt only
                // cuts one sleep short.
                while (checkInstallTime > 0 && !installed) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (AppUtil.isInstalled(weakReferenceContext.get(), appInfo.getAppPackageName())) {
                        PackageInfo packageInfo = AppUtil.queryAppInfoByName(weakReferenceContext.get(), packageName);
                        installed = packageInfo.lastUpdateTime > installTime;
                    }
                    checkInstallTime--;
                    if (currentThreadId != appInfo.getInstallThreadId())
                        return;
                }
            }


                // The final check runs after either path; if polling timed out without a newer
                // update, nothing is changed or sent.
                if (AppUtil.isInstalled(weakReferenceContext.get(), appInfo.getAppPackageName())) {
                    PackageInfo packageInfo = AppUtil.queryAppInfoByName(weakReferenceContext.get(), packageName);
                    if (packageInfo != null) {
                        if (packageInfo.lastUpdateTime > installTime) {

                            // Marks the install complete and clears the mod list id and the timer
                            // before the record is pushed and persisted.
                            appInfo.setAppStatus(2);
                            appInfo.setInstallCompleteTime(System.currentTimeMillis() + "");
                            appInfo.setModListId(0);
                            appInfo.setTimeSeconds(0);
                            AppCache.pushAppInfo(appInfo);
                            AppCache.updateAppStatus(appInfo);

                            // The path deleted comes from the record's saved APK path, not from
                            // apkFilePath.
                            if (!TextUtils.isEmpty(appInfo.getApkSavedPath())) {
                                File apkFile = new File(appInfo.getApkSavedPath());
                                if (apkFile.exists()) {
                                    apkFile.delete();
                                }
                            }
                            if (startAuto)
                                AppUtil.launchApp(weakReferenceContext.get(), packageName);

                            // Listeners are notified only on a confirmed install.
                            messageManage.sendMessage(HandlerMessage.PROGRESS_UPDATE, appInfo);

                        }
                    }
                }



        } catch (Exception e) {
            // Any exception thrown above ends the task after printing its stack trace, leaving the
            // record as it was at that point.
            e.printStackTrace();
        }
    }


}
