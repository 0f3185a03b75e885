package com.torvenix.chongya.basecommons.utils;

import com.torvenix.chongya.download.utils.Logger;

/** The app's error log; the same log as the download engine's {@link Logger}. */
public final class BmLog {
    private BmLog() {
    }

    public static void e(String message) {
        Logger.INSTANCE.e(message);
    }
}
