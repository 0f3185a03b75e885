package app.device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the market channel that the app declares in its manifest meta-data. */
public final class ChannelUtils {
    public static final String META_MARKET_CHANNEL = "MARKET_CHANNEL";

    private ChannelUtils() {
    }

    /** The declared channel, or null when the app declares none. */
    public static String getMarketChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object channel = meta == null ? null : meta.get(META_MARKET_CHANNEL);
            return channel == null || channel.toString().isEmpty() ? null : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
