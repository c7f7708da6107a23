// Stand-in for the COUI widget set's com.garberex.appcompat.tooltips.COUIToolTips (outside code that
// cannot be had): a small popup bubble with a line of text, shown next to an anchor view.
package com.garberex.appcompat.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class COUIToolTips extends PopupWindow {
    /** showWithDirection: the bubble goes below the anchor. */
    public static final int ALIGN_BOTTOM = 4;

    private final TextView contentView;

    public COUIToolTips(Context context) {
        this(context, 0);
    }

    /** style picks the widget set's bubble look; this stand-in has one look. */
    public COUIToolTips(Context context, int style) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        contentView = new TextView(context);
        int padding = Math.round(12 * density);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setTextColor(Color.WHITE);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xE6333333);
        bubble.setCornerRadius(8 * density);
        contentView.setBackground(bubble);
        contentView.setMaxWidth(Math.round(280 * density));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }

    /** Shows the bubble below the anchor for ALIGN_BOTTOM, above it for any other direction. */
    public void showWithDirection(View anchor, int direction) {
        if (direction == ALIGN_BOTTOM) {
            showAsDropDown(anchor);
        } else {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(anchor, 0, -(anchor.getHeight() + contentView.getMeasuredHeight()));
        }
    }
}
