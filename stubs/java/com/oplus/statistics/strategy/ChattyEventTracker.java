// Stand-in for the statistics SDK's tracker of frequent events
// (com.oplus.statistics.strategy.ChattyEventTracker): a posted event is recorded through OplusTrack.
package com.oplus.statistics.strategy;

import android.content.Context;

import com.oplus.statistics.OplusTrack;
import com.oplus.statistics.data.CommonBean;

public class ChattyEventTracker {
    /** The posted run of one event: it is recorded as a common event. */
    public static void b(ChattyEventTracker tracker, Context context, CommonBean bean) {
        OplusTrack.onCommon(context, bean.appId, bean.logTag, bean.eventId, bean.values);
    }
}
