// Stand-in for the Oplus statistics SDK (TEMPORARY in branch h5: replaced by h1's stand-in when that
// branch is merged). Keeps the events it is given instead of uploading them.
package com.oplus.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OplusTrack {
    private static final List<Map<String, String>> EVENTS = new ArrayList<>();

    public static void init(Context context, OTrackConfig config) {
    }

    public static synchronized boolean onCommon(Context context, String appId, String logTag, String eventId,
            Map<String, String> params) {
        Map<String, String> event = params != null ? new HashMap<>(params) : new HashMap<>();
        event.put("appId", appId);
        event.put("logTag", logTag);
        event.put("eventId", eventId);
        EVENTS.add(event);
        return true;
    }
}
