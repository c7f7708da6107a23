// Stand-in for the COUI widget set's com.garberex.appcompat.darkmode.COUIDarkModeUtil (outside code that
// cannot be had): whether a context shows the night (dark) theme.
package com.garberex.appcompat.darkmode;

import android.content.Context;
import android.content.res.Configuration;

public final class COUIDarkModeUtil {
    private COUIDarkModeUtil() {
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
