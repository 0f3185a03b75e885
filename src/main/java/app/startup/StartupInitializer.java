package app.startup;

import android.app.Application;

import com.elvishew.xlog.XLog;

/**
 * The last start-up step of the application: starts the XLog library (the developer screen builds
 * console loggers from it) and records when the process finished starting.
 */
public final class StartupInitializer {
    private static long startedAt;

    private StartupInitializer() {
    }

    public static void create(Application application) {
        XLog.init();
        startedAt = System.currentTimeMillis();
    }
}
