/*
 * Static debug, info and warn calls that pass tag and message unchanged to the matching IpeLog
 * method.
 */
package logging;

import ipe.keyboard.IpeLog;

/** The UI-service listeners' logger; it writes through IpeLog. */
public final class LogUtils {
    /**
     * No instances; only the static methods are used.
     */
    private LogUtils() {
    }

    public static void debug(String tag, String message) {
        IpeLog.logDebug(tag, message);
    }

    public static void info(String tag, String message) {
        IpeLog.logInfo(tag, message);
    }

    public static void warn(String tag, String message) {
        IpeLog.logWarn(tag, message);
    }
}
