/*
 * Wraps IpeLog so each caller logs under its own tag and holds no state. The level methods pass a
 * finished message through, while the label methods write the label followed by the value, so
 * "level = " with 5 logs "level = 5". The string helpers build such messages by joining their
 * parts with no separator.
 */
package app.ota.task;

import ipe.keyboard.IpeLog;

/**
 * The app's small log helpers: "label + value" messages written through IpeLog under the caller's
 * tag, and the string builders the callers use to make such messages.
 */
public final class DebugLog {
    /**
     * Only static helpers, so instances are never made.
     */
    private DebugLog() {
    }

    public static void debug(String tag, String message) {
        IpeLog.logDebug(tag, message);
    }

    public static void info(String tag, String message) {
        IpeLog.logInfo(tag, message);
    }

    public static void error(String tag, String message) {
        IpeLog.logError(tag, message);
    }

    /** Debug line "label value" under tag. */
    public static void log(String label, Object value, String tag) {
        // Concatenation turns a null value into "null" rather than throwing.
        IpeLog.logDebug(tag, label + value);
    }

    public static void logBoolean(String label, boolean value, String tag) {
        // A boolean prints as "true" or "false", so "shown " with true logs "shown true".
        IpeLog.logDebug(tag, label + value);
    }

    public static void logBool(String label, boolean value, String tag) {
        IpeLog.logDebug(tag, label + value);
    }

    public static void logFlag(String label, boolean value, String tag) {
        IpeLog.logDebug(tag, label + value);
    }

    public static void logWithFlag(String label, boolean value, String tag) {
        IpeLog.logDebug(tag, label + value);
    }

    public static void logWithBoolean(String label, boolean value, String tag) {
        IpeLog.logDebug(tag, label + value);
    }

    public static void logValue(String label, Object value, String tag) {
        IpeLog.logDebug(tag, label + value);
    }

    public static void logWithValue(String label, Object value, String tag) {
        IpeLog.logDebug(tag, label + value);
    }

    public static void v(String label, Object value, String tag) {
        IpeLog.logDebug(tag, label + value);
    }

    public static void logInfo(String label, Object value, String tag) {
        // Same label and value shape as log, but written at info level.
        IpeLog.logInfo(tag, label + value);
    }

    /**
     * This method and logWarning write at warn level.
     */
    public static void w(String label, Object value, String tag) {
        IpeLog.logWarn(tag, label + value);
    }

    public static void logWarning(String label, Object value, String tag) {
        IpeLog.logWarn(tag, label + value);
    }

    /** A listener told that the debug flag changed: written to the debug log. */
    public static void trace(Object listener) {
        // The listener appears through its toString.
        IpeLog.logDebug("DebugLog", "debug flag changed, listener " + listener);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String format(String label, Object value) {
        return label + value;
    }

    public static String formatWithInt(String label, int value) {
        return label + value;
    }

    public static String buildMessage(String first, String second) {
        return first + second;
    }

    /**
     * A call with exactly two Strings resolves to the String overload above and returns a String,
     * because Java prefers a fixed-arity match over varargs.
     */
    public static StringBuilder buildMessage(Object... parts) {
        return builderOf(parts);
    }

    public static StringBuilder startMessage(Object... parts) {
        return builderOf(parts);
    }

    public static StringBuilder builderOf(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // A null part is appended as "null".
            sb.append(part);
        }
        return sb;
    }

    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        // There is no separator, so join("a", "b") gives "ab".
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** The builder's text with the value and the suffix appended (the generated toString's tail). */
    public static String appendToString(StringBuilder sb, long value, String suffix) {
        // This changes the caller's builder, so "size=" with 12 and ")" leaves it holding and
        // returning "size=12)".
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
