/*
 * Frame that inflates mode_item_layout into itself when constructed, with a setter that accepts a
 * ModeActionClickListener.
 */
package com.oplus.deviceui;

import android.content.Context;
import android.widget.FrameLayout;

import com.heytap.udeviceui.R;

import listener.ModeActionClickListener;

public final class DeviceItemButton extends FrameLayout {
    public DeviceItemButton(Context context) {
        super(context);
        inflate(getContext(), R.layout.mode_item_layout, this);
    }

    public final void setOnModeActionClickListener(ModeActionClickListener listener) {
        // The listener is not retained.
    }
}
