/*
 * Holds the install-side fields of a download record as plain properties with a getter and setter
 * each and no logic or checks. Numeric fields start at 0 and strings at null until set.
 */
package com.torvenix.downframework.data.entity;

/**
 * The install side of a download record: package, version, the saved APK, its size and the install
 * state (appStatus: 1 installing, 2 installed, "launch"). The app's download records
 * (AppDownloadInfoEntity) are GameDownloadInfo, so the install task works on the record itself.
 */
public class GameDownloadInfo {
    private int appStatus;
    private String appName;
    private String appPackageName;
    /**
     * The version as text, kept apart from the integer versioncode.
     */
    private String version;
    private int versioncode;
    /**
     * DownloadManager sets this to <appId>.apk inside the download folder when a download starts.
     */
    private String apkSavedPath;
    /**
     * In bytes; DownloadManager sets it from the finished file's length.
     */
    private long gameSize;
    private long installThreadId;
    /**
     * A string, unlike the numeric fields, so it holds whatever text the setter is given.
     */
    private String installCompleteTime;
    private long modListId;
    private long timeSeconds;

    public int getAppStatus() {
        return appStatus;
    }

    /**
     * No range check: values other than the listed states are stored as given.
     */
    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getApkSavedPath() {
        return apkSavedPath;
    }

    public void setApkSavedPath(String apkSavedPath) {
        this.apkSavedPath = apkSavedPath;
    }

    public long getGameSize() {
        return gameSize;
    }

    public void setGameSize(long gameSize) {
        this.gameSize = gameSize;
    }

    public long getInstallThreadId() {
        return installThreadId;
    }

    public void setInstallThreadId(long installThreadId) {
        this.installThreadId = installThreadId;
    }

    public String getInstallCompleteTime() {
        return installCompleteTime;
    }

    public void setInstallCompleteTime(String installCompleteTime) {
        this.installCompleteTime = installCompleteTime;
    }

    public long getModListId() {
        return modListId;
    }

    public void setModListId(long modListId) {
        this.modListId = modListId;
    }

    public long getTimeSeconds() {
        return timeSeconds;
    }

    public void setTimeSeconds(long timeSeconds) {
        this.timeSeconds = timeSeconds;
    }
}
