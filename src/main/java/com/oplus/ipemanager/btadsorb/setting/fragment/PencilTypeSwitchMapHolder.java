/*
 * A lookup table indexed by PencilType ordinal: SECOND_GENERATION_PENCIL_LITE maps to 1 and every
 * other type to 0; a missing constant is caught, which leaves only zeros.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import com.oplus.ipemanager.btadsorb.data.PencilType;

public abstract class PencilTypeSwitchMapHolder {
    public static final int[] $SwitchMap$com$oplus$ipemanager$btadsorb$data$PencilType;

    static {
        int[] switchMap = new int[PencilType.values().length];
        try {
            switchMap[PencilType.SECOND_GENERATION_PENCIL_LITE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$oplus$ipemanager$btadsorb$data$PencilType = switchMap;
    }
}
