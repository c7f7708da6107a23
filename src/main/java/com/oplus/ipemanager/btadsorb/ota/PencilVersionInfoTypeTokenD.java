/*
 * TypeToken subclass giving Gson the PencilVersionInfo target type for deserialization.
 */
package com.oplus.ipemanager.btadsorb.ota;

import com.google.gson.reflect.TypeToken;
import com.oplus.ipemanager.btadsorb.ota.common.PencilVersionInfo;

public final class PencilVersionInfoTypeTokenD extends TypeToken<PencilVersionInfo> {
}
