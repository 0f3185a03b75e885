/*
 * A TimerTask that, each time it runs, looks up its package in the shared StatusMap and logs
 * whether the game launch succeeded. The constructor only stores the values it is given.
 */
package com.torvenix.chongya.sandbox.utils;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import app.device.info.DeviceInfo;

public class ModTimerTask extends TimerTask {

    public String packageName;
    public String gameName;
    public String appId;
    public Activity context;
    public boolean is64apk;
    public boolean is64Phone;
    public int index;

    /**
     * Shared by every task instance and keyed by package name. Other code fills it in, and run
     * counts only the exact value "success" as success.
     */
    public static Map<String, String> StatusMap = new HashMap<>();

    public ModTimerTask(Activity activity, String packageName, String gameName, String appId, boolean is64apk, boolean is64Phone, int index) {
        this.packageName = packageName;
        this.gameName = gameName;
        this.appId = appId;
        this.is64apk = is64apk;
        this.is64Phone = is64Phone;
        this.index = index;
        this.context = activity;
    }

    @Override
    public void run() {

        Map<String, String> map = new HashMap<>();
        map.put("model", DeviceInfo.Companion.getSystemModel());
        map.put("deviceBrand", DeviceInfo.Companion.getDeviceBrand());
        map.put("androidVersion", DeviceInfo.Companion.getSystemVersion());

        String status = StatusMap.get(this.packageName);
        // A missing entry, or any value other than "success", is logged as a failed launch.
        if (status != null && status.equals("success")) {

            Log.i("janus_test", "startGameStatus: 启动成功 " + gameName);
        } else {

            Log.i("janus_test", "startGameStatus: 启动失败 " + gameName);
        }
    }
}
