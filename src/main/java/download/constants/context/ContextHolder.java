package download.constants.context;

import android.content.Context;

import app.common.utils.ContextAttacher;

/** Holds the application context for the download helpers. */
public final class ContextHolder {
    private ContextHolder() {
    }

    public static void setContext(Context ctx) {
        ContextAttacher.attachContext(ctx);
    }

    public static Context getContext() {
        return ContextAttacher.getContext();
    }
}
