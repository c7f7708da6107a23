// Stand-in for the statistics SDK's service recorder (com.oplus.statistics.record.ServiceRecorder):
// the log text of its start.
package com.oplus.statistics.record;

import android.content.Context;

public final class ServiceRecorder {
    private ServiceRecorder() {
    }

    public static String b(Context context) {
        return "ServiceRecorder start, package=" + context.getPackageName();
    }
}
