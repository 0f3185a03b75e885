package app.base.core.network.store;

import java.util.HashMap;
import java.util.Map;

/** Records kept in memory per package name; dropped when the app leaves the sandbox. */
public final class PackageRecords {

    private static final Map<String, Object> RECORDS = new HashMap<>();

    private PackageRecords() {
    }

    public static synchronized void remove(String packageName) {
        RECORDS.remove(packageName);
    }
}
