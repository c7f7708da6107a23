// Stand-in for the statistics SDK's version helper (com.oplus.statistics.util.VersionUtil): the log
// text of a package that is not installed.
package com.oplus.statistics.util;

import android.content.pm.PackageManager;

public final class VersionUtil {
    private VersionUtil() {
    }

    public static String a(PackageManager.NameNotFoundException e) {
        return "package not found: " + e.getMessage();
    }
}
