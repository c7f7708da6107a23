/*
 * Logs each distinct warning message once per process under the tag LOG_Effective, keyed by its
 * exact text in a single static HashSet that both methods share.
 */
package app.util;

import android.util.Log;

import java.util.HashSet;

public abstract class WarnOnceLogger {
    public static final WarnedMessages instance = new WarnedMessages();

    public static void init() {
        instance.getClass();
    }

    public static void warnOnce(String msg) {
        instance.getClass();
        HashSet warned = WarnedMessages.warned;
        // Only the message is the key, so a repeat with a different throwable is still suppressed.
        if (!warned.contains(msg)) {
            Log.w("LOG_Effective", msg, null);
            warned.add(msg);
        }
    }

    public static void warnOnceWithThrowable(String msg, Throwable th) {
        instance.getClass();
        HashSet warned = WarnedMessages.warned;
        if (!warned.contains(msg)) {
            Log.w("LOG_Effective", msg, th);
            warned.add(msg);
        }
    }

    public static final class WarnedMessages {
        public static final HashSet warned = new HashSet();
    }
}
