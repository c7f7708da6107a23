/*
 * Gives Gson the PencilVersionInfo type through this subclass's generic superclass.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import com.google.gson.reflect.TypeToken;
import com.oplus.ipemanager.btadsorb.ota.common.PencilVersionInfo;

public final class PencilVersionInfoTypeTokenAlt1 extends TypeToken<PencilVersionInfo> {
}
