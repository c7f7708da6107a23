// Stand-in for the Oplus UAH (user-aware hint) resource SDK: the event request of a caller.
package com.oplus.uah.info;

import java.util.Map;

public class UAHEventRequest {
    public final int eventId;
    public final String packageName;
    public final int timeout;
    public final Map<String, String> extra;

    public UAHEventRequest(int eventId, String packageName, int timeout, Map<String, String> extra) {
        this.eventId = eventId;
        this.packageName = packageName;
        this.timeout = timeout;
        this.extra = extra;
    }
}
