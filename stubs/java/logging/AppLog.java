// Stand-in for the Telink OTA library's logging.AppLog (tagged debug log); outside code that can't be had.
package logging;

import android.util.Log;

public final class AppLog {
    private AppLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
