/*
 * Lookup table from DeviceType ordinal to a case number: IPAD_PENCIL_DEVICE maps to 1, and every
 * other type stays 0, so OTHER_DEVICE (ordinal 1) reads 0.
 */
package com.oplus.ipemanager.btadsorb.ota;

import com.oplus.ipemanager.btadsorb.ota.common.DeviceType;

public abstract class DeviceTypeSwitchMap {

    public static final int[] $SwitchMap$com$oplus$ipemanager$btadsorb$ota$common$DeviceType;

    static {
        int[] mapping = new int[DeviceType.values().length];
        try {
            mapping[DeviceType.IPAD_PENCIL_DEVICE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$oplus$ipemanager$btadsorb$ota$common$DeviceType = mapping;
    }
}
