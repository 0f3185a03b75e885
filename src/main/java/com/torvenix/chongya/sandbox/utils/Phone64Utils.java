package com.torvenix.chongya.sandbox.utils;

import android.content.Context;

/** The CPU word size of the device, for systems that list no 64-bit ABIs. */
public final class Phone64Utils {

    private Phone64Utils() {
    }

    /** "64" on a 64-bit CPU, else "32". */
    public static String getArchType(Context context) {
        String arch = System.getProperty("os.arch", "");
        return arch.contains("64") ? "64" : "32";
    }
}
