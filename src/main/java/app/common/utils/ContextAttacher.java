/*
 * Keeps one process-wide Context: attachContext stores it and getContext returns it, which is null
 * until attachContext has run.
 */
package app.common.utils;

import android.content.Context;

/** Gives the app.* helper kits the application context. */
public final class ContextAttacher {
    private static Context context;

    private ContextAttacher() {
    }

    public static void attachContext(Context ctx) {
        // Keeps the application context rather than an activity passed in; falls back to ctx
        // itself when that is null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
