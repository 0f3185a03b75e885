package com.torvenix.chongya.sandbox.presenter;

import com.zhangkong.virtualbox_core.bean.PackageAppData;

import java.util.List;

import library.common.bean.model.AppInfo;

/**
 * A screen that shows sandbox apps and hears the results of engine and 64-bit helper work
 * (aloneMod = the app lives in the 64-bit helper). Each screen overrides only what it shows.
 */
public interface HomeView {

    default void loadVirtualBoxFinsh(List<PackageAppData> appInfos, boolean aloneMod) {
    }

    default void addAppVirtualBox(PackageAppData appData, boolean aloneMod) {
    }

    default void delAppVirtualBox(String packageName, boolean aloneMod) {
    }

    default void loadLocalAppFinish(List<AppInfo> appInfos) {
    }

    default void clearAppUserData(String packageName, boolean aloneMod, boolean allClear) {
    }

    default void clearAppUserListData(List<String> packageNames, boolean aloneMod) {
    }

    default void delListAppVirtualBox(List<String> packageNames, boolean aloneMod) {
    }

    default void createEmptyUser(PackageAppData packageAppData, boolean aloneMod) {
    }
}
