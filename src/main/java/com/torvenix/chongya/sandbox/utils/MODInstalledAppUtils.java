/*
 * Keeps a package-name to app-id mapping in a static map, backed by the "shahe_pkg_appid"
 * preferences. getAppId checks the map first and falls back to the preferences. putAppId writes to
 * both. deleAppId removes the id from both and, for cached packages, from PackageRecords. The map
 * and the preferences handle are static, so every caller shares them.
 */
package com.torvenix.chongya.sandbox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.info.PreferenceStore;
import app.base.core.network.store.PackageRecords;

public class MODInstalledAppUtils {

    public static List<Object> mLists = new ArrayList<>();

    public static Map<String, String> MOD_ALL = new HashMap<>();

    public static void getModApps(Context context) {

    }

    public static void listsToMap() {
    }

    public static boolean isAppInstalled(String content) {
        return false;
    }

    public static HashMap<String, Drawable> SANDBOXAPPICON = new HashMap<>();

    //记录游戏id的
    public static Map<String,String> pakgNameAndAppid;
    public static String SHAHE_PKG_APPID="shahe_pkg_appid";
    public static final int TYPE_GOOGLE_FRAMWORK=1;//谷歌框架
    public static final int TYPE_CLOUD_PHONE=2;//云机
    public static SharedPreferences virtualSharedPreferences;
    public static String getAppId(String pkg){
        // Once the map exists, a miss is read from preferences but is not put into the map. Only
        // the lookup that creates the map caches its result.
        if(pakgNameAndAppid!=null){
            if(pakgNameAndAppid.containsKey(pkg)){
                return pakgNameAndAppid.get(pkg);
            }else{
                return getSharedPreferencesId(pkg);
            }
        }else{
            pakgNameAndAppid=new HashMap<>();
            String id=getSharedPreferencesId(pkg);
            if (id!=null){
                pakgNameAndAppid.put(pkg,id);
                return id;
            }else{
                return null;
            }
        }
    }
    public static String getSharedPreferencesId(String pkg){
        // The preferences handle is opened once and reused. If the store returns null, the lookup
        // returns null and the next call tries to open it again.
        if(virtualSharedPreferences!=null){
            return virtualSharedPreferences.getString(pkg,null);
        }
        virtualSharedPreferences=PreferenceStore.INSTANCE.getSharedPreferences(SHAHE_PKG_APPID);
        if(virtualSharedPreferences==null){
            return null;
        }
        return virtualSharedPreferences.getString(pkg,null);
    }
    public static void putAppId(Context context, String pkg, String appId){
        if(context==null){
            return;
        }
        if(pakgNameAndAppid!=null){
            // An id already in the map is never replaced. For example, put("a","1") and then
            // put("a","2") keeps "1" in both the map and the preferences.
            if(!pakgNameAndAppid.containsKey(pkg)){
                pakgNameAndAppid.put(pkg,appId);
                // The application context is used, so the activity passed in is not what the write
                // depends on.
                PreferenceStore.INSTANCE.setStringSharePreference(context.getApplicationContext(), SHAHE_PKG_APPID, pkg, appId);
            }
        }else{
            pakgNameAndAppid=new HashMap<>();
            pakgNameAndAppid.put(pkg,appId);
            PreferenceStore.INSTANCE.setStringSharePreference(context.getApplicationContext(), SHAHE_PKG_APPID, pkg, appId);
        }
    }
    /**
     * Opens the preference store when no lookup has opened it yet. The PackageRecords entry is
     * removed only for a cached package, but the preference key is removed either way.
     */
    public static void deleAppId(String pkg){
        if(virtualSharedPreferences==null){
            virtualSharedPreferences=PreferenceStore.INSTANCE.getSharedPreferences(SHAHE_PKG_APPID);
        }
        if(virtualSharedPreferences==null){
            return;
        }
        if(pakgNameAndAppid!=null&&pakgNameAndAppid.containsKey(pkg)){
            pakgNameAndAppid.remove(pkg);
            PackageRecords.remove(pkg);
        }
        SharedPreferences.Editor editor=virtualSharedPreferences.edit();
        editor.remove(pkg);
        try {
            // commit writes synchronously. Any exception it throws is swallowed, so the caller
            // cannot tell whether the removal persisted.
            editor.commit();
        }catch (Exception e){

        }
    }
}
