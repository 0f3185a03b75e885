package com.torvenix.chongya.sandbox.utils;

import android.app.Activity;
import android.content.Context;

public final class ContextUtils {

    private ContextUtils() {
    }

    /** True when the context can't be used: null, or an activity that is finishing or gone. */
    public static boolean checkContext(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
