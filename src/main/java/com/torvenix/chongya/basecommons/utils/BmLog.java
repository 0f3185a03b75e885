package com.torvenix.chongya.basecommons.utils;

import android.util.Log;

/** The app's error log, under one tag. */
public final class BmLog {
    private static final String TAG = "BmLog";

    private BmLog() {
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
