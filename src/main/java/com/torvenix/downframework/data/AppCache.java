/*
 * Forwards static lookups and saves of download records to the AppCacheUtils singleton, casting
 * each GameDownloadInfo to AppDownloadInfoEntity on the way in.
 */
package com.torvenix.downframework.data;

import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity;
import com.torvenix.downframework.data.entity.GameDownloadInfo;

import k2.AppCacheUtils;

/** The install side's name for the download records of {@link AppCacheUtils}. */
public final class AppCache {
    private AppCache() {
    }

    public static GameDownloadInfo getAppInfoById(long appId) {
        return AppCacheUtils.INSTANCE.getAppInfoById(appId);
    }

    public static void pushAppInfo(GameDownloadInfo info) {
        // The cast throws ClassCastException for a GameDownloadInfo that is not an
        // AppDownloadInfoEntity.
        AppCacheUtils.INSTANCE.pushAppInfo((AppDownloadInfoEntity) info);
    }

    public static void updateAppStatus(GameDownloadInfo info) {
        AppCacheUtils.INSTANCE.updateAppStatus((AppDownloadInfoEntity) info);
    }
}
