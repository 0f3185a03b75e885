package app.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import download.constants.BmConstants;

/**
 * Tracks the app's screens once the virtual container is up: {@link #initGameLifecycle()} registers
 * one lifecycle listener on the application, however often it is called.
 */
public final class GameManager {
    private static final GameManager SINGLETON = new GameManager();

    private boolean lifecycleStarted;
    private Activity resumedActivity;

    private GameManager() {
    }

    public static GameManager getSingleton() {
        return SINGLETON;
    }

    public synchronized void initGameLifecycle() {
        Application application = BmConstants.APPLICATION;
        if (lifecycleStarted || application == null) return;
        lifecycleStarted = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(@NonNull Activity a, @Nullable Bundle b) { }
            @Override public void onActivityStarted(@NonNull Activity a) { }
            @Override public void onActivityResumed(@NonNull Activity a) { resumedActivity = a; }
            @Override public void onActivityPaused(@NonNull Activity a) {
                if (resumedActivity == a) resumedActivity = null;
            }
            @Override public void onActivityStopped(@NonNull Activity a) { }
            @Override public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) { }
            @Override public void onActivityDestroyed(@NonNull Activity a) { }
        });
    }
}
