// Stand-in for the statistics SDK's log helper (com.oplus.statistics.util.LogUtil): the message is
// built only when it is written, then goes to the Android log.
package com.oplus.statistics.util;

import android.util.Log;

import java.util.function.Supplier;

public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String tag, Supplier<String> message) {
        Log.e(tag, message.get());
    }
}
