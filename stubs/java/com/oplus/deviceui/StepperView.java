// Stand-in for the device-UI library's stepper (com.oplus.deviceui.StepperView): "-" value "+" that
// moves a value by step between min and max and reports each change. Only the members the project's code calls.
package com.oplus.deviceui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.StepperListener;

public class StepperView extends LinearLayout {
    private final Button subButton;
    private final Button addButton;
    private final TextView valueText;
    public int value;
    public int minValue;
    public int maxValue;
    public int step = 1;
    public String unit = "";
    public StepperListener listener;

    public StepperView(Context context) {
        this(context, null);
    }

    public StepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        subButton = new Button(context);
        subButton.setText("-");
        valueText = new TextView(context);
        addButton = new Button(context);
        addButton.setText("+");
        addView(subButton);
        addView(valueText);
        addView(addButton);
        // The app's app.device.StepperClickListener (direction 0 = "-", 1 = "+") steps the value and
        // reports it to the listener; it is set on the buttons once that class is built.
    }

    public void updateValueText() { valueText.setText(value + unit); }

    public void updateButtonState() {
        subButton.setEnabled(isEnabled() && value > minValue);
        addButton.setEnabled(isEnabled() && value < maxValue);
    }

    public Button getAddButton() { return addButton; }
    public Button getSubButton() { return subButton; }
    public void setMaxValue(int max) { maxValue = max; updateButtonState(); }
    public void setMinValue(int min) { minValue = min; updateButtonState(); }
    public void setValue(int v) { value = v; updateValueText(); updateButtonState(); }
    public void setStep(int s) { step = s; }
    public void setUnit(String u) { unit = u == null ? "" : u; updateValueText(); }
    public void setEnable(boolean enabled) { setEnabled(enabled); updateButtonState(); }
    public void setOnChangedListener(StepperListener l) { listener = l; }
}
