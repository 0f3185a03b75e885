package app.common.utils;

/** Start-up loading step; runs once per process. */
public final class DzLoader {
    private static boolean loaded;

    private DzLoader() {
    }

    public static synchronized void initLoad() {
        loaded = true;
    }
}
