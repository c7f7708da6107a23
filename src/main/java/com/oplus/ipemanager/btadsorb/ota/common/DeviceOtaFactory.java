package com.oplus.ipemanager.btadsorb.ota.common;

import com.goodix.ble.gr.lib.dfu.v2.DfuProgressListener;
import com.oplus.ipemanager.btadsorb.ota.DeviceTypeSwitchMap;
import com.oplus.ipemanager.btadsorb.ota.PencilOtaManager;

import collections.m_2;

public final class DeviceOtaFactory {
    /**
     * Keys match the level and scale extras of the system battery-changed broadcast.
     */
    public static final String BATTERY_LEVEL = "level";
    public static final String BATTERY_SCALE = "scale";
    public static final String INTENT_DEVICE_OTA_TYPE = "device_ota_type";
    public static final String INTENT_DEVICE_TYPE_EXTRAS = "device_type";
    public static final String TAG = "DeviceOtaFactory";
    public static final int VALUE_0 = 0;
    public static final int VALUE_10 = 10;
    public static final int VALUE_100 = 100;
    public static final int VALUE_35 = 35;
    public static final DeviceOtaFactory INSTANCE = new DeviceOtaFactory();

    private DeviceOtaFactory() {
    }

    /**
     * Returns the shared PencilOtaManager only when modelClass is PencilOtaManager or a subclass
     * of it; any other class gives null.
     */
    public final <T extends DfuProgressListener> T create(Class<T> modelClass) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        if (PencilOtaManager.class.isAssignableFrom(modelClass)) {
            return (T) PencilOtaManager.instance.getValue();
        }
        return null;
    }

    /**
     * Only IPAD_PENCIL_DEVICE maps to 1 in the switch map; OTHER_DEVICE maps to 0 and yields null.
     */
    public final DfuProgressListener create(DeviceType flag) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flag, "flag");
        DfuProgressListener dfuProgressListener = null;
        if (DeviceTypeSwitchMap.$SwitchMap$com$oplus$ipemanager$btadsorb$ota$common$DeviceType[flag.ordinal()] == 1) {
            dfuProgressListener = (PencilOtaManager) PencilOtaManager.instance.getValue();
        }
        return dfuProgressListener;
    }
}
