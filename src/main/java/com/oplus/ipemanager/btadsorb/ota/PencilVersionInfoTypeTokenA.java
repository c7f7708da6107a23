/*
 * TypeToken subclass that lets Gson deserialize JSON into PencilVersionInfo.
 */
package com.oplus.ipemanager.btadsorb.ota;

import com.google.gson.reflect.TypeToken;
import com.oplus.ipemanager.btadsorb.ota.common.PencilVersionInfo;

public final class PencilVersionInfoTypeTokenA extends TypeToken<PencilVersionInfo> {
}
