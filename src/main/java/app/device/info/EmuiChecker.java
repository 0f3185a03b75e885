package app.device.info;

import java.lang.reflect.Method;

/** Tells whether the phone runs Huawei's EMUI 3.x, from the system property that EMUI sets. */
public final class EmuiChecker {
    private static final EmuiChecker INSTANCE = new EmuiChecker();

    private EmuiChecker() {
    }

    public static EmuiChecker getInstance() {
        return INSTANCE;
    }

    /** True when ro.build.version.emui names EMUI 3 ("EmotionUI_3.0", "EmotionUI_3.1", "EmotionUI 3"). */
    public boolean isEMUI3_x() {
        String version = systemProperty("ro.build.version.emui");
        return version.startsWith("EmotionUI_3") || version.startsWith("EmotionUI 3");
    }

    private static String systemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
