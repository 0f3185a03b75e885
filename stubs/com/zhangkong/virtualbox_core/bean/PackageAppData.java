/*
 * Stand-in for the virtual-app engine's app bean (com.zhangkong.virtualbox_core.bean.PackageAppData):
 * one tile of the sandbox home, with the properties the app reads and writes. The icons are
 * transient, so a Gson copy of the bean keeps the base64 icon (strDrawable) only.
 */
package com.zhangkong.virtualbox_core.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

public class PackageAppData {

    private String packageName;
    private String name;
    /** 1 an installed app, 2 a suggested phone app, 3 the add tile, 4 the expand tile. */
    private int appDataType = 1;
    private boolean canDelete = true;
    private String path;
    private boolean cloneMode;
    private boolean isRemoteApk;
    private String strDrawable;
    private transient Drawable icon;
    private transient List<Drawable> collapseIcons;
    /** The space grid's tile kind: 0 an app, 1 the add tile, 2 a banner. */
    private int type;
    private String iconHttp;
    private long appId;
    private long installTime;
    private long openGameTime;
    private long addTopTime;
    private boolean noAds;
    private boolean canAccelerate;
    private boolean isTop;
    /** b2.UpdateType of the tile, and the update download's percent. */
    private int updateType;
    private int progress;
    private boolean delLoaing;
    private boolean installSuccess;
    private boolean isReplace;

    public PackageAppData(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAppDataType() {
        return appDataType;
    }

    public void setAppDataType(int appDataType) {
        this.appDataType = appDataType;
    }

    public boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getCloneMode() {
        return cloneMode;
    }

    public void setCloneMode(boolean cloneMode) {
        this.cloneMode = cloneMode;
    }

    public boolean isRemoteApk() {
        return isRemoteApk;
    }

    public void setRemoteApk(boolean remoteApk) {
        isRemoteApk = remoteApk;
    }

    public String getStrDrawable() {
        return strDrawable;
    }

    public void setStrDrawable(String strDrawable) {
        this.strDrawable = strDrawable;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public List<Drawable> getCollapseIcons() {
        return collapseIcons;
    }

    public void setCollapseIcons(List<Drawable> collapseIcons) {
        this.collapseIcons = collapseIcons;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconHttp() {
        return iconHttp;
    }

    public void setIconHttp(String iconHttp) {
        this.iconHttp = iconHttp;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public long getOpenGameTime() {
        return openGameTime;
    }

    public void setOpenGameTime(long openGameTime) {
        this.openGameTime = openGameTime;
    }

    public long getAddTopTime() {
        return addTopTime;
    }

    public void setAddTopTime(long addTopTime) {
        this.addTopTime = addTopTime;
    }

    public boolean getNoAds() {
        return noAds;
    }

    public void setNoAds(boolean noAds) {
        this.noAds = noAds;
    }

    public boolean getCanAccelerate() {
        return canAccelerate;
    }

    public void setCanAccelerate(boolean canAccelerate) {
        this.canAccelerate = canAccelerate;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean getDelLoaing() {
        return delLoaing;
    }

    public void setDelLoaing(boolean delLoaing) {
        this.delLoaing = delLoaing;
    }

    public boolean getInstallSuccess() {
        return installSuccess;
    }

    public void setInstallSuccess(boolean installSuccess) {
        this.installSuccess = installSuccess;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isReplace() {
        return isReplace;
    }

    public void setReplace(boolean replace) {
        isReplace = replace;
    }
}
