/*
 * A Gson TypeToken subclass that captures BlueDevicesList as the target type for JSON
 * deserialization.
 */
package com.oplus.ipemanager.btadsorb.util;

import com.google.gson.reflect.TypeToken;
import com.oplus.ipemanager.btadsorb.ota.common.BlueDevicesList;

public final class BlueDevicesListTypeTokenThree extends TypeToken<BlueDevicesList> {
}
