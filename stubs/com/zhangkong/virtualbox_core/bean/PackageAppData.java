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
}
