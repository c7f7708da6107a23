// Stand-in for the COUI widget set's com.garberex.appcompat.checkbox.COUICheckBox (outside code that
// cannot be had): an AndroidX AppCompatCheckBox with three states (unchecked, partly checked, all
// checked) reported to a state listener.
package com.garberex.appcompat.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Keeps a three-way state beside the checked flag: only SELECT_ALL checks the box, so SELECT_PART
 * shows unchecked. setChecked maps back to ALL or NONE, and the listener hears only real changes.
 */
public class COUICheckBox extends AppCompatCheckBox {
    public static final int SELECT_NONE = 0;
    public static final int SELECT_PART = 1;
    public static final int SELECT_ALL = 2;

    public interface OnStateChangeListener {
        void onStateChanged(COUICheckBox checkBox, int state);
    }

    private int state;
    private OnStateChangeListener onStateChangeListener;
    private boolean settingState;

    public COUICheckBox(Context context) {
        super(context);
    }

    public COUICheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUICheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        settingState = true;
        super.setChecked(newState == SELECT_ALL);
        settingState = false;
        refreshDrawableState();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChanged(this, newState);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (!settingState) {
            setState(checked ? SELECT_ALL : SELECT_NONE);
        }
    }
}
