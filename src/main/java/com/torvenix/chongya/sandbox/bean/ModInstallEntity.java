package com.torvenix.chongya.sandbox.bean;

import com.zhangkong.virtualbox_core.bean.PackageAppData;

import java.util.ArrayList;

/** The apps installed in the 64-bit helper, as the home keeps them on disk (Gson; icons as base64). */
public class ModInstallEntity {

    private ArrayList<PackageAppData> allModInstallApp;

    public ArrayList<PackageAppData> getAllModInstallApp() {
        return allModInstallApp;
    }

    public void setAllModInstallApp(ArrayList<PackageAppData> allModInstallApp) {
        this.allModInstallApp = allModInstallApp;
    }
}
