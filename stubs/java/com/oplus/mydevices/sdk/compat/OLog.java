// Stand-in for the My Devices SDK's compat logger: writes to android.util.Log under the given tag.
package com.oplus.mydevices.sdk.compat;

import android.util.Log;

public final class OLog {
    private OLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
