/*
 * Stand-in for the service contract of the separate 64-bit helper app
 * (com.modifier.ipc.service.ModBinderServiceUtils), reached over Hermes IPC. Results come back
 * through the callbacks.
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
