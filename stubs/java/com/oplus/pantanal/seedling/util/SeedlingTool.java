// Stand-in for the seedling (fluid cloud card) SDK: whether the system shows fluid-cloud cards,
// from the system feature the host declares.
package com.oplus.pantanal.seedling.util;

import android.content.Context;
import android.util.Log;

import com.oplus.pantanal.seedling.bean.SeedlingIntent;

public final class SeedlingTool {
    static final String FEATURE = "oplus.software.seedling.fluid_cloud";

    private SeedlingTool() {
    }

    public static boolean isSupportFluidCloud(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(FEATURE);
    }

    /** Hands a card start or end to the card host (SystemUI), which is another program: logged here. */
    public static void sendSeedling(Context context, SeedlingIntent intent) {
        Log.i("SeedlingTool", "sendSeedling " + intent.getAction() + " " + intent.getFlag() + " data=" + intent.getData());
    }
}
