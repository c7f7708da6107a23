/*
 * Stores the asset base path, the compositions map and an application Context taken from the
 * drawable callback. putBitmap then swaps the bitmap on one ImageAsset in that map, under a lock
 * that all instances share.
 */
package image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.oplus.anim.ImageAsset;

import java.util.Map;

import app.util.WarnOnceLogger;

public final class ImageAssetManager {
    /**
     * This lock is static, so putBitmap calls on every instance are serialized against each other,
     * not only calls on the same manager.
     */
    public static final Object LOCK = new Object();
    public final Context applicationContext;
    public final String baseUrl;
    public final Map compositions;

    public ImageAssetManager(Drawable.Callback callback, String baseUrl, Map compositions) {
        // A non-empty base gets a trailing slash, e.g. "images" becomes "images/". A null or empty
        // value is stored unchanged because TextUtils.isEmpty is true for both.
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.charAt(baseUrl.length() - 1) != '/') {
            baseUrl = baseUrl + '/';
        }
        this.baseUrl = baseUrl;
        this.compositions = compositions;
        // The Context can come only from a View callback. Any other callback leaves
        // applicationContext null and returns early.
        if (!(callback instanceof View)) {
            WarnOnceLogger.warnOnce("EffectiveAnimationDrawable must be inside of a view for images to work.");
            this.applicationContext = null;
            return;
        }
        this.applicationContext = ((View) callback).getContext().getApplicationContext();
    }

    public final void putBitmap(String id, Bitmap image) {
        // The id must already be a key in compositions that maps to an ImageAsset, because the
        // result of get is cast and written without a check.
        synchronized (LOCK) {
            WarnOnceLogger.warnOnce("putBitmap key = " + id);
            ((ImageAsset) this.compositions.get(id)).bitmap = image;
        }
    }
}
