/*
 * Keeps a single GameManager that, once the application exists, registers one activity lifecycle
 * listener and tracks the activity currently in the foreground. initGameLifecycle runs under the
 * instance lock, so the started flag is checked and set by one caller at a time.
 */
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
        // Leaves the flag clear when BmConstants.APPLICATION is still null, so a later call made
        // after it is set can still register.
        if (lifecycleStarted || application == null) return;
        lifecycleStarted = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) { }
            @Override public void onActivityStarted(@NonNull Activity activity) { }
            // Holds the most recently resumed activity until that same activity pauses.
            @Override public void onActivityResumed(@NonNull Activity activity) { resumedActivity = activity; }
            @Override public void onActivityPaused(@NonNull Activity activity) {
                // Clears only when the tracked activity itself pauses, so a pause from another
                // activity arriving after a newer resume keeps the newer value.
                if (resumedActivity == activity) resumedActivity = null;
            }
            @Override public void onActivityStopped(@NonNull Activity activity) { }
            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) { }
            @Override public void onActivityDestroyed(@NonNull Activity activity) { }
        });
    }
}
