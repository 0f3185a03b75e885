/*
 * Stand-in for the service contract of the separate 64-bit helper app
 * (com.modifier.ipc.service.ModBinderServiceUtils), reached over Hermes IPC. Results come back
 * through the callbacks. Its apps live in the initial space; clones in the numbered spaces.
 */
package com.modifier.ipc.service;

import com.modifier.ipc.InstallResult;
import com.modifier.ipc.ModAppInfo;
import com.modifier.ipc.ModMessage;

public interface ModBinderServiceUtils {

    /** Hands back the helper's apps as a JSON list of ModAppInfo. */
    void getInstallAppList(JsonCallback callback);

    /** The icon of an app the helper holds, as base64 PNG, or null. */
    String getModIcon(String packageName);

    void startModApp(boolean noAds, String packageName, ModMessage modMessage);

    void addModData(String packageName, String path, boolean notCopyApk, AddCallback callback);

    /** Removes an app; the callback gets null when the helper did not hold it. */
    void clearModApp(String packageName, ClearCallback callback);

    boolean hasPermissions();

    /** Hands back the clones in space userId as a JSON list of ModAppInfo. */
    void getUserAppList(int userId, JsonCallback callback);

    /** Clones one of the helper's apps into space userId (with its data when cloneCloud). */
    void cloneModApp(String packageName, int userId, boolean cloneCloud, AddCallback callback);

    /** Removes the clone from space userId; the callback gets null when there was none. */
    void clearUserApp(String packageName, int userId, ClearCallback callback);

    /** True when the app has clones in other spaces. */
    boolean isCopyUser(String packageName);

    interface JsonCallback {
        void onResult(String json);
    }

    interface AddCallback {
        void onResult(ModAppInfo result);
    }

    interface ClearCallback {
        void onResult(InstallResult result);
    }
}
