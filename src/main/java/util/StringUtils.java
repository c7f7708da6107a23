package util;

import ipe.keyboard.IpeLog;

/** Log helpers of the btfind classes: a label followed by a value. */
public final class StringUtils {
    private StringUtils() {
    }

    public static void logValue(String label, int value, String tag) {
        IpeLog.logDebug(tag, label + value);
    }
}
