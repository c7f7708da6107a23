// Stand-in for the COUI widget set's com.garberex.appcompat.tablayout.COUITabView (outside code that
// cannot be had): the view of one tab, a centred text line.
package com.garberex.appcompat.tablayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class COUITabView extends LinearLayout {
    private final TextView textView;

    public COUITabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    /** Posted after a tab change: lays the tab view out again. */
    public static void a(COUITabView tabView) {
        tabView.requestLayout();
    }
}
