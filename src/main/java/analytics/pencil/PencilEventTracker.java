package analytics.pencil;

import android.content.Context;
import android.text.TextUtils;

import com.oplus.statistics.OplusTrack;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import collections.m_2;

import ipe.keyboard.IpeLog;
import app.context.AppContext;

/**
 * Builds parameter maps for pencil and keyboard events and passes each event to track(). Maps are
 * LinkedHashMaps, so parameters keep their insertion order.
 */
public final class PencilEventTracker {
    public static final String DEVICE_TYPE_KEY = "device_type";

    public static void reportCapsuleShow(String capsule) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("capsule_type", capsule);
        paramMap.put(DEVICE_TYPE_KEY, "pencil");
        track("event_pencil_capsule_show", paramMap);
    }

    public static void reportFunctionSwitch(String function, boolean enabled) {
        // Switch states are sent as "1" or "0", not as booleans.
        String value = enabled ? "1" : "0";
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("function_switch_type", function);
        paramMap.put("value", value);
        track("event_pencil_unic_function_switch_change", paramMap);
    }

    public static void reportKeyboardFluidShow(String type) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("keyboard_fluid_type", type);
        paramMap.put(DEVICE_TYPE_KEY, "keyboard");
        track("event_keyboard_fluid_show", paramMap);
    }

    public static void reportKeyboardFwUpdate(String button, String from) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("key_click_button", button);
        paramMap.put("key_from", from);
        track("event_keyboard_fw_update", paramMap);
    }

    public static void reportKeyboardFwUpdateResult(String reason, boolean isSuccess) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        String result = isSuccess ? "success" : "fail";
        paramMap.put("key_result", result);
        // key_reason is only sent on failure; reason is ignored on success.
        if (!isSuccess) {
            paramMap.put("key_reason", reason);
        }
        track("event_keyboard_fw_update_result", paramMap);
    }

    public static void reportDoubleClick(String button, String from) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("key_pencil_double_value", "on");
        paramMap.put("key_pencil_double_click", button);
        paramMap.put("key_from", from);
        track("event_pencil_double_click", paramMap);
    }

    public static void reportFirstBonded() {
        // Sent with a null parameter map.
        track("event_pencil_first_bonded", null);
    }

    public static void reportLongClick(Integer button) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("key_pencil_long_value", "on");
        // String.valueOf sends a null button as the text "null".
        paramMap.put("key_pencil_long_click", String.valueOf(button));
        paramMap.put("key_from", "from_pencil_panel");
        track("event_pencil_long_click", paramMap);
    }

    public static void reportOtaResult(boolean isSuccess, int reason) {
        // Bit 2 of reason forces a failure. reason 1 with isSuccess gives "ota_success"; reason 3
        // gives "ota_fail".
        String result = ((reason & 2) == 0 && isSuccess) ? "ota_success" : "ota_fail";
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("pencil_passive_oat_click", result);
        track("event_pencil_oat_result", paramMap);
    }

    public static void reportSwipeFunction(String function) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("key_pencil_swipe_function_value", "on");
        paramMap.put("key_pencil_swipe_click", function);
        paramMap.put("key_from", "from_pencil_panel");
        track("event_pencil_swipe_function", paramMap);
    }

    public static void reportFwVersion(String version) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("fw_version", version);
        track("event_pencil_fw_version", paramMap);
    }

    public static void reportScribeTabChange(String showWordsOfPanel) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("scribe_show_tab_change_at", showWordsOfPanel);
        track("event_scribe_tab_change", paramMap);
    }

    public static void reportGalsaTra(String findDeviceStrings, Boolean isConnected) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        // Null, true and false each map to a different event id. The null check must come first,
        // because unboxing null throws.
        if (isConnected == null) {
            paramMap.put("key_click_button", findDeviceStrings);
            track("event_keyboard_discovery_connect_show", paramMap);
        } else if (isConnected) {
            paramMap.put("key_click_button", findDeviceStrings);
            track("event_keyboard_discovery_connected_show", paramMap);
        } else {
            paramMap.put("key_click_button", findDeviceStrings);
            track("event_keyboard_discovery_connect_fail_show", paramMap);
        }
    }

    public static void reportDiscoveryFunction(String functionValue) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("key_click_button", functionValue);
        track("event_keyboard_discovery_function_show", paramMap);
    }

    public static void reportPogoState(int opState, int delaySec, boolean isConnected) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        String connected = isConnected ? "1" : "0";
        paramMap.put("kb_pogo_state", String.valueOf(connected));
        paramMap.put("connect_status", String.valueOf(opState));
        // A zero delay leaves kb_pogo_duration_s out of the map.
        if (delaySec != 0) {
            paramMap.put("kb_pogo_duration_s", String.valueOf(delaySec));
        }
        track("event_kb_pogo_state", paramMap);
    }

    public static void reportAutoUpdateSwitch(String currentAct, boolean curValue) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        String button = curValue ? "1" : "0";
        paramMap.put("switch_from", currentAct);
        paramMap.put("switch_value", button);
        PencilEventTracker.track("event_pencil_auto_update_switch", paramMap);
    }

    public static void reportUpdateResult(String deviceId, String errorCode) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("update_result", deviceId);
        // Null or empty codes are left out of the map.
        if (!TextUtils.isEmpty(errorCode)) {
            paramMap.put("update_result_code", errorCode);
        }
        PencilEventTracker.track("event_pencil_update_result", paramMap);
    }

    public static void reportUpdateStart(final String from) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(from, "from");
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("from", from);
        PencilEventTracker.track("event_pencil_update_start", paramMap);
    }

    public static void track(String eventId, LinkedHashMap<String, String> paramMap) {
        // An empty event id is logged and dropped without being reported.
        if (TextUtils.isEmpty(eventId)) {
            IpeLog.logDebug("BIHelper", "Something is null !  eventID = ".concat(eventId));
            return;
        }

        if (kotlin.jvm.internal.Intrinsics.areEqual(Boolean.TRUE, kotlin.jvm.internal.Intrinsics.areEqual(IpeLog.debugEnabled, Boolean.TRUE))) {
            StringBuilder msg = new StringBuilder("onCommon eventId:".concat(eventId));
            if (paramMap != null) {
                // A null map, as sent for the first-bond event, logs only the event id.
                Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    msg.append(' ' + (String) next.getKey() + ':' + (String) next.getValue());
                }
            }
            IpeLog.logDebug("BIHelper", msg.toString());
        }

        Context context = AppContext.context;
        // With no application context the event is dropped without notice.
        if (context != null) {
            OplusTrack.onCommon(context, "APP_ID_PLACEHOLDER", "ipe_p_m", eventId, paramMap);
        }
    }
}
