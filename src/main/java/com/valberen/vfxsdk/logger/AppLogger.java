package com.valberen.vfxsdk.logger;

import android.util.Log;

import com.valberen.vfxsdk.logger.internal.CallbackLogger;
import com.valberen.vfxsdk.logger.internal.SwitchLogger;

/**
 * Root of the SDK's log chain: PAINT prefixes the tag with "Paint", the switch node filters by
 * PaintLoggerConfig, the callback node copies the line to a registered LogCallback, and the last
 * node writes to android.util.Log.
 */
public final class AppLogger {
    public static final CallbackLogger CALLBACK = new CallbackLogger();
    public static final Logger PAINT = new Logger("Paint");

    static {
        SwitchLogger switchLogger = new SwitchLogger();
        PAINT.setNext(switchLogger);
        switchLogger.setNext(CALLBACK);
        CALLBACK.setNext(new LogcatLogger());
    }

    private AppLogger() {
    }

    /** Last node: writes the line to logcat. */
    static final class LogcatLogger extends LinkedLogger {
        @Override
        public void log(int level, String tag, String msg) {
            Log.println(level, tag, msg);
        }
    }
}
