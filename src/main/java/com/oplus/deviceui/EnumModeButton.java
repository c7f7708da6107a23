/*
 * Shows one option of an enumerated mode on top of a NormalModeButton. DeviceActionContainer fills
 * modeItem, option and options, then calls refreshState to push the option's name and icon and the
 * item's color, enabled and loading state into the button. parseOption turns one JSON option into
 * EnumModeData. It loads the icon either from a content URI through its provider or from a named
 * drawable resource of the app.
 */
package com.oplus.deviceui;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.device.ModeChangeListener;
import model.ModeItem;

import enummode.EnumModeData;

import kotlin.text.StringsKt;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.util.ArrayList;

public final class EnumModeButton extends NormalModeButton {
    public ModeChangeListener changeListener;
    public ModeItem modeItem;
    public EnumModeData option;
    /**
     * Every enumList option, appended in list order by DeviceActionContainer; refreshState reads
     * only option.
     */
    public final ArrayList options;

    public EnumModeButton(Context context) {
        super(context);
        this.options = new ArrayList();
    }

    public EnumModeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.options = new ArrayList();
    }

    /**
     * Name and icon change only when the current option carries them, with a Drawable preferred
     * over iconUri. Without an option the button is unselected, and without an item, enabled and
     * loading are passed as false. Only option state 1 counts as selected.
     */
    public final void refreshState() {
        EnumModeData option = this.option;
        if (option != null && option.enumName != null) {
            setName(option.enumName);
        }
        if (option != null && option.icon != null) {
            setIcon(option.icon);
        } else if (option != null && option.iconUri != null) {
            setSvgIcon(option.iconUri);
        }
        ModeItem modeItem = this.modeItem;
        if (modeItem != null) {
            Number color = modeItem.getColor();
            if (color != null) {
                setSelectedColor(color.intValue());
            }
        }
        boolean selected = option != null && option.state == 1;
        applyState(selected, modeItem != null ? modeItem.getEnabled() : false, modeItem != null ? modeItem.isLoading() : false);
    }

    public final void setOnChangeListener(ModeChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Absent enumValue or state become 0 and absent strings become empty. The icon string is kept
     * as given, and a Drawable is loaded only for the two prefixes handled below; any other string
     * yields no Drawable.
     */
    public static EnumModeData parseOption(Context context, JSONObject modeData) {
        int value = modeData.optInt("enumValue");
        String name = modeData.optString("name");
        int state = modeData.optInt("state");
        String icon = modeData.optString("icon");
        String iconSrc = modeData.optString("icon");
        if (iconSrc == null) {
            iconSrc = icon;
        }
        Drawable drawable = null;
        String str = iconSrc;
        if (str != null) {
            // A content URI is opened read-only through an unstable provider client and decoded as
            // RGB_565. A missing client, any exception or undecodable data leaves no bitmap, and
            // an acquired client is always released.
            if (StringsKt.startsWith(str, "content://", false)) {
                Bitmap bitmap;
                Uri uri = Uri.parse(str);
                ContentResolver contentResolver = context.getContentResolver();
                try {
                    ContentProviderClient contentProviderClient = contentResolver.acquireUnstableContentProviderClient(uri);
                    if (contentProviderClient == null) {
                        Log.d("Utils", "getBitmapByFP client is null by uri:" + uri);
                        bitmap = null;
                    } else {
                        try (ParcelFileDescriptor descriptor = contentProviderClient.openFile(uri, "r");
                             FileInputStream fis = new FileInputStream(descriptor.getFileDescriptor())) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            options.outConfig = Bitmap.Config.RGB_565;
                            bitmap = BitmapFactory.decodeStream(fis, null, options);
                        } finally {
                            contentProviderClient.release();
                        }
                    }

                } catch (Exception e) {
                    Log.e("Utils", "getBitmapByFP error:" + e.getMessage());
                    bitmap = null;
                }
                if (bitmap != null) {
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                }
            } else if (StringsKt.startsWith(str, "@drawable/", false)) {
                // Strips the 10-character prefix, so @drawable/ic_fan looks up ic_fan among the
                // app's drawables; an empty or unknown name gives id 0 and no Drawable.
                String resourceName = str.substring(10);
                Resources resources = context.getResources();
                int id = 0;
                if (resourceName.length() != 0) {
                    id = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
                }
                if (id != 0 && context.getResources() != null) {
                    try {
                        drawable = ContextCompat.getDrawable(context, id);
                    } catch (Exception e) {
                        // A missing drawable leaves the icon unset.
                    }
                }
            }
        }
        return new EnumModeData(value, name, state, drawable, iconSrc);
    }
}
