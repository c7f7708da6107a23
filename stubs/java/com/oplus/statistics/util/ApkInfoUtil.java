// Stand-in for the statistics SDK's package-info helper (com.oplus.statistics.util.ApkInfoUtil):
// the log text of a package's version.
package com.oplus.statistics.util;

import android.content.pm.PackageInfo;

public final class ApkInfoUtil {
    private ApkInfoUtil() {
    }

    public static String b(PackageInfo info) {
        return "package " + info.packageName + " versionName=" + info.versionName;
    }
}
