package com.dramevio.aquabot.util;

import android.os.Build;

import java.util.Locale;

public class RomUtil {
    /** The phone maker's name in lower case, e.g. "samsung". */
    public static String getName() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    }
}
