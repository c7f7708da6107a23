// Stand-in for the seedling (fluid cloud card) SDK's logger: writes to the Android log.
package com.oplus.pantanal.seedling.util;

import android.util.Log;

public class Logger {
    public void e(String tag, String message) {
        Log.e(tag, message);
    }
}
