package app.core.common.data.ids;

/**
 * The device's advertising and analytics IDs and the HTTP user agent. The IDs (VAID, OAID, AAID)
 * come from a device ID service on the phone; where none answers, as on this host, they are null.
 */
public final class IdProvider {
    private IdProvider() {
    }

    public static String getVaid() {
        return null;
    }

    public static String getOaid() {
        return null;
    }

    public static String getAaid() {
        return null;
    }

    /** The system's default HTTP user agent (the "http.agent" property). */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
