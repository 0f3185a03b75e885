package router.launcher;

import android.app.Application;

/** The app's router: set up once with the application, torn down when it terminates. */
public final class RouteNavigator {
    private static volatile RouteNavigator instance;
    private Application application;

    private RouteNavigator() {
    }

    public static void init(Application application) {
        getInstance().application = application;
    }

    public static RouteNavigator getInstance() {
        if (instance == null) {
            synchronized (RouteNavigator.class) {
                if (instance == null) instance = new RouteNavigator();
            }
        }
        return instance;
    }

    public void destroy() {
        application = null;
    }
}
