// Stand-in for the COUI widget set's com.garberex.appcompat.statement.COUICheckBoxItemView (outside code
// that cannot be had): a statement row with a check box and a line of text; a click on the row ticks
// or clears the box.
package com.garberex.appcompat.statement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberex.appcompat.checkbox.COUICheckBox;

public class COUICheckBoxItemView extends LinearLayout {
    private final COUICheckBox checkBox;
    private final TextView textView;

    public COUICheckBoxItemView(Context context) {
        this(context, null);
    }

    public COUICheckBoxItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new COUICheckBox(context);
        textView = new TextView(context);
        addView(checkBox);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setOnClickListener(v -> a(this, v));
    }

    public COUICheckBox getCheckBox() {
        return checkBox;
    }

    /** Click on the row: ticks or clears its check box. */
    public static void a(COUICheckBoxItemView itemView, View clicked) {
        itemView.checkBox.toggle();
    }
}
