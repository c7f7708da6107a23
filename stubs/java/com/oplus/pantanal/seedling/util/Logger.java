// Stand-in for the seedling SDK's Logger, which cannot be had: writes the SDK's messages to the log.
package com.oplus.pantanal.seedling.util;

import android.util.Log;

public class Logger {
    public static final Logger INSTANCE = new Logger();

    public void e(String tag, String message) {
        Log.e(tag, message);
    }
}
