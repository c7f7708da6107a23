// Stand-in for the My Devices SDK: grants and revokes the My Devices host's read access to the
// app's FileProvider URIs (device icons).
package com.oplus.mydevices.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UriPermissionUtils {
    static final String HOST_PACKAGE = "com.heytap.mydevices";

    private UriPermissionUtils() {
    }

    public static void grantUriPermission(Context context, Uri uri) {
        if (context != null && uri != null) {
            context.grantUriPermission(HOST_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    public static void revokeUriPermission(Context context, Uri uri) {
        if (context != null && uri != null) {
            context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
