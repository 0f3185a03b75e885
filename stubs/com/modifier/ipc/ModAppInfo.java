/*
 * Stand-in for the 64-bit helper app's IPC bean (com.modifier.ipc.ModAppInfo): an app the helper
 * holds, or the outcome of adding one; drawable is the icon as base64 PNG.
 */
package com.modifier.ipc;

public class ModAppInfo {

    private final String packageName;
    private final String name;
    private final boolean isSuccess;
    private final String drawable;

    public ModAppInfo(String packageName, String name, boolean isSuccess, String drawable) {
        this.packageName = packageName;
        this.name = name;
        this.isSuccess = isSuccess;
        this.drawable = drawable;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getDrawable() {
        return drawable;
    }
}
