/*
 * Captures the PencilVersionInfo type so Gson can parse the firmware version list into it.
 */
package app.ota;

import com.google.gson.reflect.TypeToken;
import com.oplus.ipemanager.btadsorb.ota.common.PencilVersionInfo;

public final class PencilVersionTypeToken extends TypeToken<PencilVersionInfo> {
}
