// Stand-in for the statistics SDK (com.oplus.statistics): keeps the configuration and records the
// events the app reports, in order, instead of uploading them.
package com.oplus.statistics;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OplusTrack {
    /** One reported event. */
    public static final class Event {
        public final String appId;
        public final String logTag;
        public final String eventId;
        public final Map<String, String> values;

        Event(String appId, String logTag, String eventId, Map<String, String> values) {
            this.appId = appId;
            this.logTag = logTag;
            this.eventId = eventId;
            this.values = values;
        }
    }

    private static OTrackConfig config;
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    private OplusTrack() {
    }

    public static void init(Context context, OTrackConfig trackConfig) {
        config = trackConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static boolean onCommon(Context context, String appId, String logTag, String eventId, Map<String, String> values) {
        if (config == null) {
            return false;
        }
        events.add(new Event(appId, logTag, eventId, values == null ? new HashMap<>() : new HashMap<>(values)));
        return true;
    }

    public static List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** Log text of a period-data upload (built only when it is logged). */
    public static String q(com.oplus.statistics.data.PeriodDataBean bean) {
        return "onPeriodData: " + bean;
    }

    /** Log text of a setting-key upload (built only when it is logged). */
    public static String B(com.oplus.statistics.data.SettingKeyDataBean bean) {
        return "onSettingKeyData: " + bean;
    }
}
