// Stand-in for the Telink OTA library's util.OtaLogger (its log sink); outside code that can't be had.
package util;

import android.util.Log;

public final class OtaLogger {
    private OtaLogger() {
    }

    public static void log(String msg) {
        Log.d("Telink-OTA", msg);
    }
}
