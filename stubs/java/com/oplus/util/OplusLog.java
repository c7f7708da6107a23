// Stand-in for the Oplus framework's com.oplus.util.OplusLog, which cannot be had: writes to android.util.Log.
package com.oplus.util;

import android.util.Log;

public final class OplusLog {
    private OplusLog() {
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
