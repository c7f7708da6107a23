// Stand-in for the device-UI library's mode button (com.oplus.deviceui.NormalModeButton): an icon over
// a name that toggles its selection on tap and reports it. Only the members the project's code calls.
package com.oplus.deviceui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.SelectionCallback;

public class NormalModeButton extends LinearLayout {
    public final ImageView iconView;
    public final TextView nameView;
    public String iconUrl;
    private Boolean mSelected;
    private int selectedColor = 0xFF2F74FF;
    private SelectionCallback listener;

    public NormalModeButton(Context context) {
        this(context, null);
    }

    public NormalModeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        nameView = new TextView(context);
        addView(iconView);
        addView(nameView);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelectedChanged(!Boolean.TRUE.equals(mSelected));
            }
        });
    }

    public void setName(String name) { nameView.setText(name); }

    public void setIcon(Drawable icon) { iconView.setImageDrawable(icon); }

    public void setSvgIcon(String uri) {
        iconUrl = uri;
        iconView.setImageURI(Uri.parse(uri));
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        applyState(Boolean.TRUE.equals(mSelected), isEnabled(), false);
    }

    public void applyState(boolean selected, boolean enabled, boolean loading) {
        mSelected = selected;
        setEnabled(enabled && !loading);
        setAlpha(enabled ? 1f : 0.3f);
        if (selected) {
            iconView.setColorFilter(selectedColor);
        } else {
            iconView.clearColorFilter();
        }
    }

    public void setListener(SelectionCallback listener) { this.listener = listener; }

    public Boolean getMSelected() { return mSelected; }

    public void setMSelected(boolean selected) { applyState(selected, isEnabled(), false); }
}
