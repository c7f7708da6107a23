/*
 * Ensures a non-empty folder path ends in '/' (for example "icons" becomes "icons/"), keeps the
 * given map, and takes the application context from a View callback.
 */
package app.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

public final class DrawableLoader {
    public final String baseUrl;
    public final Context context;
    public final Map extras;
    public static final Object NULL_SENTINEL = new Object();

    public DrawableLoader(Drawable.Callback callback, String str, Map map) {
        // Make sure a non-empty folder path ends with a separator.
        if (!TextUtils.isEmpty(str) && str.charAt(str.length() - 1) != '/') {
            str = str + "/";
        }
        this.baseUrl = str;
        this.extras = map;
        // Any callback that is not a View, null included, leaves context null; a View supplies its
        // application context rather than its own.
        if (callback instanceof View) {
            this.context = ((View) callback).getContext().getApplicationContext();
        } else {
            this.context = null;
        }
    }
}
