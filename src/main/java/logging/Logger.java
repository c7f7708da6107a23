package logging;

import ipe.keyboard.IpeLog;

/** The btfind classes' logger; it writes through IpeLog. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        IpeLog.logDebug(tag, message);
    }

    public static void d(String tag, String message) {
        IpeLog.logDebug(tag, message);
    }

    public static void e(String tag, String message) {
        IpeLog.logError(tag, message);
    }
}
