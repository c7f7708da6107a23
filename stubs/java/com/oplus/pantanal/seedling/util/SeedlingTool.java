// Stand-in for the seedling (fluid cloud card) SDK: whether the system shows fluid-cloud cards,
// from the system feature the host declares.
package com.oplus.pantanal.seedling.util;

import android.content.Context;

public final class SeedlingTool {
    static final String FEATURE = "oplus.software.seedling.fluid_cloud";

    private SeedlingTool() {
    }

    public static boolean isSupportFluidCloud(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(FEATURE);
    }
}
