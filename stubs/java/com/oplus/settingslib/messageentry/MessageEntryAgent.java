// Stand-in for the system settings library's MessageEntryAgent (com.oplus.settingslib), which
// cannot be had. Settings is not here, so the agent keeps the posted entries itself, one per key
// and package, as Settings would show them; an entry outside its Android version range is not
// posted.
package com.oplus.settingslib.messageentry;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MessageEntryAgent {
    /** Posted entries by "package/key". */
    public static final Map<String, MessageEntry> POSTED = new LinkedHashMap<>();

    private MessageEntryAgent() {
    }

    public static boolean sendMessage(Context context, MessageEntry entry) {
        int sdk = Build.VERSION.SDK_INT;
        if ((entry.minAndroidVersion != -1 && sdk < entry.minAndroidVersion)
                || (entry.maxAndroidVersion != -1 && sdk > entry.maxAndroidVersion)) {
            return false;
        }
        synchronized (POSTED) {
            POSTED.put(entry.packageName + "/" + entry.key, entry);
        }
        return true;
    }

    /** Returns the number of entries removed (0 or 1). */
    public static int deleteMessage(Context context, String key, String packageName) {
        synchronized (POSTED) {
            return POSTED.remove(packageName + "/" + key) != null ? 1 : 0;
        }
    }
}
