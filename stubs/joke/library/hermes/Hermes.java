/*
 * Stand-in for the Hermes IPC library (joke.library.hermes), which the app uses to reach the
 * service of the separate 64-bit helper app. Here the "remote" side lives in this process: a bind
 * succeeds (asynchronously, on the main thread, like a service connection) when the package the
 * intent names is installed on the device, and the object served for an interface X is the
 * helper's stand-in class X + "Impl", built once with the application context.
 */
package joke.library.hermes;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Hermes {

    private static final Set<Class<? extends HermesService>> CONNECTED = new HashSet<>();
    private static final Map<Class<?>, Object> SERVED = new HashMap<>();
    private static volatile HermesListener listener;
    private static Context appContext;

    private Hermes() {
    }

    public static synchronized boolean isConnected() {
        return !CONNECTED.isEmpty();
    }

    public static synchronized boolean isConnected(Class<? extends HermesService> service) {
        return CONNECTED.contains(service);
    }

    public static void connectApp(Intent intent, Context context, Class<? extends HermesService> service) {
        if (context == null) {
            return;
        }
        synchronized (Hermes.class) {
            appContext = context.getApplicationContext();
        }
        ComponentName component = intent.getComponent();
        String packageName = component != null ? component.getPackageName() : intent.getPackage();
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return; // nothing to bind to
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (Hermes.class) {
                CONNECTED.add(service);
            }
            HermesListener current = listener;
            if (current != null) {
                current.onHermesConnected(service);
            }
        });
    }

    public static void setHermesListener(HermesListener hermesListener) {
        listener = hermesListener;
    }

    public static synchronized <T> T getInstanceInService(Class<? extends HermesService> service, Class<T> iface) {
        if (!CONNECTED.contains(service)) {
            return null;
        }
        Object served = SERVED.get(iface);
        if (served == null) {
            try {
                served = Class.forName(iface.getName() + "Impl").getConstructor(Context.class).newInstance(appContext);
            } catch (ReflectiveOperationException e) {
                return null;
            }
            SERVED.put(iface, served);
        }
        return iface.cast(served);
    }

    public static synchronized void disconnect(Context context, Class<? extends HermesService> service) {
        CONNECTED.remove(service);
    }
}
