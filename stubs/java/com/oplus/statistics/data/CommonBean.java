// Stand-in for the statistics SDK's common event record (com.oplus.statistics.data.CommonBean): one
// event of an app, with its log tag, id and values.
package com.oplus.statistics.data;

import java.util.Map;

public class CommonBean {
    public String appId;
    public String logTag;
    public String eventId;
    public Map<String, String> values;
}
