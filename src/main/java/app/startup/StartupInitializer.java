package app.startup;

import android.app.Application;

/** The last start-up step of the application: records when the process finished starting. */
public final class StartupInitializer {
    private static long startedAt;

    private StartupInitializer() {
    }

    public static void create(Application application) {
        startedAt = System.currentTimeMillis();
    }
}
