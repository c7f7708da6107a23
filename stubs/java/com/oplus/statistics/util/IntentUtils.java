// Stand-in for the statistics SDK's intent helper (com.oplus.statistics.util.IntentUtils): reads
// an extra without letting a malformed intent throw.
package com.oplus.statistics.util;

import android.content.Intent;

public final class IntentUtils {
    private IntentUtils() {
    }

    public static String getStringExtra(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
