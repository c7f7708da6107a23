// Stand-in for the Oplus framework's white-list manager: keeps the stage-protect entries (package
// -> processes, reason, end time) that the app adds and removes.
package android.app;

import android.content.Context;
import android.os.SystemClock;

import com.oplus.app.IOplusProtectConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps entries in one static map, locked on itself and shared by all instances. Adding a package
 * again replaces its entry, and the end time is measured on elapsedRealtime.
 */
public class OplusWhiteListManager {
    public static final class StageProtectInfo {
        public final List<String> processes;
        public final String reason;
        public final long endTime;
        public final IOplusProtectConnection connection;

        StageProtectInfo(List<String> processes, String reason, long endTime, IOplusProtectConnection connection) {
            this.processes = processes;
            this.reason = reason;
            this.endTime = endTime;
            this.connection = connection;
        }
    }

    private static final Map<String, StageProtectInfo> ENTRIES = new HashMap<>();

    public OplusWhiteListManager(Context context) {
    }

    public void addStageProtectInfo(String pkg, ArrayList<String> processes, String reason, long timeout,
            IOplusProtectConnection connection) {
        synchronized (ENTRIES) {
            ENTRIES.put(pkg, new StageProtectInfo(new ArrayList<>(processes), reason,
                    SystemClock.elapsedRealtime() + timeout, connection));
        }
    }

    public void removeStageProtectInfo(String pkg) {
        synchronized (ENTRIES) {
            ENTRIES.remove(pkg);
        }
    }
}
