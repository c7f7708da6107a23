package logging;

import android.util.Log;

/**
 * The btfind classes' logger. It writes to the Android log; IpeLog (the tree's logger) is not in the
 * build yet, so this does not go through it.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
