/*
 * Caches a GameDownloadInfo entry for each installed package. getPackages queries the
 * PackageManager only on the first call after clear() and returns the same list afterwards;
 * clear() forces the next call to query again.
 */
package com.torvenix.downframework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.torvenix.downframework.data.entity.GameDownloadInfo;

import java.util.ArrayList;
import java.util.List;

/** 缓存已安装应用的包信息
 */
public class BMPackageUtils {

	public static void clear() {
		cachedPackages = null;
	}

	public static List<GameDownloadInfo> getPackages(Context context) {
		List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
		// Only a null cache triggers the query; otherwise packageInfos stays empty, the loop adds
		// nothing and the cached list is returned unchanged.
		if(cachedPackages == null) {
			packageInfos = context.getPackageManager().getInstalledPackages(0);
			cachedPackages = new ArrayList<>();
		}
		for (int i = 0; i < packageInfos.size(); i++) {

			PackageInfo packageInfo = packageInfos.get(i);
			String packageName = packageInfo.packageName;
			String version = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;
			GameDownloadInfo appInfo = new GameDownloadInfo();
			appInfo.setAppPackageName(packageName);
			appInfo.setVersioncode(versionCode);
			appInfo.setVersion(version);
			cachedPackages.add(appInfo);
		}

		return cachedPackages;
	}
	private static List<GameDownloadInfo> cachedPackages;
}
