package ipe.keyboard;

import android.util.Log;

import java.util.ArrayList;

import collections.m_2;

public abstract class IpeLog {
    public static final ArrayList listeners = new ArrayList();

    // Everything above DEBUG is always logged
    public static Boolean isLoggable(int level, String tag) {
        // Levels are android.util.Log constants, and DEBUG is 3. So INFO (4) and above always
        // pass, while DEBUG needs the flag or a loggable tag.
        return kotlin.jvm.internal.Intrinsics.areEqual(debugEnabled, Boolean.TRUE) ||
                Log.isLoggable(tag, level) || 3 < level;
    }

    /**
     * If reading the property throws, debugEnabled keeps its previous value, which is null before
     * the first successful read.
     */
    public static Boolean readDebugFlag() {
        try {
            debugEnabled = debugflag.DebugProperty.isEnabled();
        } catch (Exception e) {
            Log.d("OplusLog_IPe", "isOplusDebugEnable e: " + e);
        }
        Log.d("OplusLog_IPe", "isOplusDebugEnable = " + debugEnabled);
        return debugEnabled;
    }

    public static Boolean debugEnabled;

    public static KeyboardSettingsObserver logSwitchObserver;

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (kotlin.jvm.internal.Intrinsics.areEqual(Boolean.TRUE, isLoggable(Log.ERROR, tag))) {
            Log.e("OplusLog_IPe", String.format("[%s] %s", tag, message), throwable);
        }
    }

    static {
        // The flag is read once when the class loads, and later refreshes happen on settings
        // changes.
        debugEnabled = readDebugFlag();
    }

    public static void logDebug(String tag, String message) {
        if (kotlin.jvm.internal.Intrinsics.areEqual(Boolean.TRUE, isLoggable(Log.DEBUG, tag))) {
            Log.d("OplusLog_IPe", String.format("[%s] %s", tag, message));
        }
    }

    public static void logError(String tag, String msg) {
        if (kotlin.jvm.internal.Intrinsics.areEqual(Boolean.TRUE, isLoggable(Log.ERROR, tag))) {
            Log.e("OplusLog_IPe", String.format("[%s] %s", tag, msg));
        }
    }

    public static void logInfo(String tag, String message) {
        if (kotlin.jvm.internal.Intrinsics.areEqual(Boolean.TRUE, isLoggable(Log.INFO, tag))) {
            Log.d("OplusLog_IPe", String.format("[%s] %s", tag, message));
        }
    }

    public static void logWarn(String tag, String message) {
        if (kotlin.jvm.internal.Intrinsics.areEqual(Boolean.TRUE, isLoggable(Log.WARN, tag))) {
            Log.d("OplusLog_IPe", String.format("[%s] %s", tag, message));
        }
    }
}
