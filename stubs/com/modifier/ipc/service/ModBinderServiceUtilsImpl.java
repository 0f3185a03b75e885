/*
 * Stand-in for the separate 64-bit helper app's service behind ModBinderServiceUtils: it runs in
 * this process and answers from its own list of apps, read from the device's PackageManager (an
 * installed package) or from an APK file, and their clones per space (a clone of the data is not
 * made: the stand-in holds no app data). Launches do nothing here. Its answers reach the
 * callbacks on the main thread, where the IPC library delivers them.
 */
package com.modifier.ipc.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.modifier.ipc.InstallResult;
import com.modifier.ipc.ModAppInfo;
import com.modifier.ipc.ModMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModBinderServiceUtilsImpl implements ModBinderServiceUtils {

    private final Context context;
    private final List<ModAppInfo> apps = new ArrayList<>();
    private final Map<Integer, List<ModAppInfo>> clones = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public ModBinderServiceUtilsImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void getInstallAppList(JsonCallback callback) {
        String json = new Gson().toJson(apps);
        main.post(() -> callback.onResult(json));
    }

    @Override
    public synchronized String getModIcon(String packageName) {
        ModAppInfo app = find(packageName);
        return app == null ? null : app.getDrawable();
    }

    @Override
    public void startModApp(boolean noAds, String packageName, ModMessage modMessage) {
    }

    @Override
    public void addModData(String packageName, String path, boolean notCopyApk, AddCallback callback) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        if (path != null && new File(path).isFile()) {
            info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                info.applicationInfo.sourceDir = path;
                info.applicationInfo.publicSourceDir = path;
            }
        } else if (packageName != null) {
            try {
                info = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (info == null || info.applicationInfo == null) {
            main.post(() -> callback.onResult(new ModAppInfo(packageName, null, false, null)));
            return;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        ModAppInfo added = new ModAppInfo(info.packageName, pm.getApplicationLabel(appInfo).toString(), true,
                toBase64(pm.getApplicationIcon(appInfo)));
        synchronized (this) {
            apps.remove(find(info.packageName));
            apps.add(added);
        }
        main.post(() -> callback.onResult(added));
    }

    @Override
    public void clearModApp(String packageName, ClearCallback callback) {
        boolean removed;
        synchronized (this) {
            removed = apps.remove(find(packageName));
            for (List<ModAppInfo> space : clones.values()) {
                space.remove(find(space, packageName));
            }
        }
        InstallResult result = removed ? new InstallResult(packageName) : null;
        main.post(() -> callback.onResult(result));
    }

    @Override
    public boolean hasPermissions() {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public synchronized void getUserAppList(int userId, JsonCallback callback) {
        List<ModAppInfo> space = clones.get(userId);
        String json = new Gson().toJson(space == null ? new ArrayList<ModAppInfo>() : space);
        main.post(() -> callback.onResult(json));
    }

    @Override
    public void cloneModApp(String packageName, int userId, boolean cloneCloud, AddCallback callback) {
        ModAppInfo clone;
        synchronized (this) {
            clone = find(packageName);
            if (clone != null) {
                List<ModAppInfo> space = clones.get(userId);
                if (space == null) {
                    space = new ArrayList<>();
                    clones.put(userId, space);
                }
                space.remove(find(space, packageName));
                space.add(clone);
            }
        }
        ModAppInfo result = clone != null ? clone : new ModAppInfo(packageName, null, false, null);
        main.post(() -> callback.onResult(result));
    }

    @Override
    public void clearUserApp(String packageName, int userId, ClearCallback callback) {
        boolean removed;
        synchronized (this) {
            List<ModAppInfo> space = clones.get(userId);
            removed = space != null && space.remove(find(space, packageName));
        }
        InstallResult result = removed ? new InstallResult(packageName) : null;
        main.post(() -> callback.onResult(result));
    }

    @Override
    public synchronized boolean isCopyUser(String packageName) {
        for (List<ModAppInfo> space : clones.values()) {
            if (find(space, packageName) != null) {
                return true;
            }
        }
        return false;
    }

    private ModAppInfo find(String packageName) {
        return find(apps, packageName);
    }

    private static ModAppInfo find(List<ModAppInfo> list, String packageName) {
        for (ModAppInfo app : list) {
            if (app.getPackageName().equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    private static String toBase64(Drawable icon) {
        int width = Math.max(icon.getIntrinsicWidth(), 1);
        int height = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
