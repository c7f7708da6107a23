/*
 * Builds three lookup tables, indexed by enum ordinal, that turn selected constants of three enums
 * into small case numbers for switch statements. Any constant not listed keeps the default 0. Each
 * table is filled once in the static initializer, then stored in its final field.
 */
package devicecard;

import com.oplus.ipemanager.btadsorb.data.IpeDeviceType;
import com.oplus.ipemanager.btadsorb.data.PencilType;
import com.oplus.mydevices.sdk.device.DeviceType;

public abstract class DeviceTypeSwitchMaps {
    public static final int[] $SwitchMap$com$oplus$ipemanager$btadsorb$data$IpeDeviceType;
    public static final int[] $SwitchMap$com$oplus$mydevices$sdk$device$DeviceType;
    public static final int[] $SwitchMap$com$oplus$ipemanager$btadsorb$data$PencilType;

    static {
        // Sized by values().length so every ordinal has a slot. For example, KEYBOARD maps to 1,
        // PENCIL to 2, and any other constant reads 0.
        int[] ipeDeviceTypes = new int[IpeDeviceType.values().length];
        // If a constant is missing from the enum at run time, NoSuchFieldError is caught here.
        // That slot stays 0 and the remaining assignments still run.
        try {
            ipeDeviceTypes[IpeDeviceType.KEYBOARD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ipeDeviceTypes[IpeDeviceType.PENCIL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$oplus$ipemanager$btadsorb$data$IpeDeviceType = ipeDeviceTypes;
        int[] deviceTypes = new int[DeviceType.values().length];
        try {
            deviceTypes[DeviceType.KEYBOARD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            deviceTypes[DeviceType.PENCIL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$oplus$mydevices$sdk$device$DeviceType = deviceTypes;
        int[] pencilTypes = new int[PencilType.values().length];
        try {
            pencilTypes[PencilType.FIRST_GENERATION_PENCIL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            pencilTypes[PencilType.SECOND_GENERATION_PENCIL_LITE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            pencilTypes[PencilType.SECOND_GENERATION_PENCIL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$oplus$ipemanager$btadsorb$data$PencilType = pencilTypes;
    }
}
