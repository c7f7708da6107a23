// Stand-in for the COUI widget set's com.garberex.appcompat.button.COUIButton (outside code that cannot
// be had): an AndroidX AppCompatButton; refresh() redraws it after its colours or size changed.
package com.garberex.appcompat.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public class COUIButton extends AppCompatButton {
    public COUIButton(Context context) {
        super(context);
    }

    public COUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Lays the button out and draws it again. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    /** Deferred text change of a button (posted by the widget set's helpers). */
    public static void a(COUIButton button, CharSequence text, TextView.BufferType type) {
        button.setText(text, type);
    }
}
