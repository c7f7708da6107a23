// Stand-in for the device-UI library (com.heytap.udeviceui): a tappable preference row with a
// title.
package com.heytap.udeviceui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UDevicePrefView extends TextView {
    public UDevicePrefView(Context context) {
        this(context, null);
    }

    public UDevicePrefView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setTitle(int resId) {
        setText(resId);
    }
}
