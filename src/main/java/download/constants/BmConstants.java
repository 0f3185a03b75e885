package download.constants;

import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import download.constants.context.ContextHolder;

/** The app's global constants: the application, its market channel and the API hosts of its environment. */
public final class BmConstants {
    /** The asset that names the API hosts of each environment. */
    public static final String HOSTS_ASSET = "bm_hosts.properties";

    public static Application APPLICATION;
    public static String CURRENT_MARKET_CHANNEL = "";

    public static String API_DOMAIN;
    public static String BM_LAYOUT_DOMAIN;
    public static String OVERSEAS_DOMAIN;
    /** The host of the web pages the app opens (privacy policy, user agreement). */
    public static String AGREEMENT_DOMAIN;

    private BmConstants() {
    }

    /** Picks the API hosts that the hosts asset gives for environment {@code env}. */
    public static void init(int env) {
        Context context = ContextHolder.getContext();
        Properties hosts = new Properties();
        try (InputStream in = context.getAssets().open(HOSTS_ASSET)) {
            hosts.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset " + HOSTS_ASSET, e);
        }
        API_DOMAIN = hosts.getProperty("env." + env + ".api_domain");
        BM_LAYOUT_DOMAIN = hosts.getProperty("env." + env + ".bm_layout_domain");
        OVERSEAS_DOMAIN = hosts.getProperty("env." + env + ".overseas_domain");
        AGREEMENT_DOMAIN = hosts.getProperty("env." + env + ".agreement_domain");
    }
}
