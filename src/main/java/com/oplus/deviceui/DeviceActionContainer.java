/*
 * Builds a horizontal row of mode controls from a list of ModeItem entries and lays it out with a
 * ConstraintSet. setModeItems picks a view for each item from the bit flags of its style (plain
 * button, inflated stepper or enum button), tags it with the item id, swaps the new views in for
 * the old children and chains them left to right. The stepper and enum helpers parse the item's
 * JSON state only when shouldUpdate, using lastUpdateTimes, allows it. Change callbacks go to a
 * DeviceActionListener holding this container and the item.
 */
package com.oplus.deviceui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.heytap.udeviceui.R;

import app.device.ActionListener;
import app.device.DeviceActionListener;
import app.device.ModeButtonToggler;
import model.ModeItem;
import app.handler.MessageHandler;

import zoom.levels.ZoomLevels;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceActionContainer extends ConstraintLayout {

    public static final int DEFAULT_STYLE = 0;
    /**
     * Maps an item id to the time in milliseconds of its last update; shouldUpdate reads it and
     * treats an absent id as time 0.
     */
    public final ConcurrentHashMap lastUpdateTimes;
    /**
     * Bound to the main looper; all its pending callbacks and messages are dropped in
     * onDetachedFromWindow.
     */
    public final MessageHandler handler;

    public DeviceActionContainer(Context context) {
        super(context);
        this.lastUpdateTimes = new ConcurrentHashMap();
        this.handler = new MessageHandler(this, Looper.getMainLooper(), 1);
        new ArrayList<>();
    }

    public DeviceActionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lastUpdateTimes = new ConcurrentHashMap();
        this.handler = new MessageHandler(this, Looper.getMainLooper(), 1);
        new ArrayList<>();
    }

    /**
     * Works in two passes: first it creates and binds a view with a generated id for each item,
     * then it replaces the children and builds constraints. A JSONException from a bind helper can
     * only occur in the first pass, so the old children are still in place when it is thrown.
     */
    private final void setModeItems(List<? extends ModeItem> items) {
        try {
            List newItems = new ArrayList();
            for (ModeItem modeItem : items) {
                Object type = modeItem.getStyle();
                // A null style is read as 0, which sets no flag and ends in the plain button of
                // the else branch.
                if (type == null) {
                    type = 0;
                }
                View view;
                // Flags are tested in the order 1, 2, 4 and the first set bit wins: style 3 gives
                // a plain button, style 6 a stepper, and 0 or 8 the else branch.
                if (((int) type & 1) == 1) {
                    NormalModeButton normalModeButton = new NormalModeButton(getContext());
                    normalModeButton.setId(View.generateViewId());
                    bindButton(modeItem, normalModeButton);
                    view = normalModeButton;
                } else if (((int) type & 2) == 2) {
                    view = this.bindStepperView(modeItem);
                } else if (((int) type & 4) == 4) {
                    view = this.bindEnumModeButton(modeItem);
                } else {
                    NormalModeButton normalModeButton = new NormalModeButton(getContext());
                    normalModeButton.setId(View.generateViewId());
                    bindButton(modeItem, normalModeButton);
                    view = normalModeButton;
                }
                view.setTag(modeItem.getId());
                newItems.add(view);
            }
            // New views must be added before the clone below, because the ConstraintSet copies
            // constraints only for the children present at that moment.
            removeAllViews();
            Iterable children = newItems;
            for (Object element : children) {
                View newChild = (View) element;
                addView(newChild);
            }
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);

            int verticalMargin = getResources().getDimensionPixelOffset(R.dimen.mode_action_list_bottom_margin);
            int horizontalMargin = getResources().getDimensionPixelOffset(R.dimen.mode_action_list_left_margin);

            int index = 0;
            for (Object element : newItems) {
                View v = (View) element;
                int i = index;
                index = i + 1;
                int leftId = 0;
                int rightId = 0;
                // Neighbor id 0 stands for the parent, so views A, B, C are linked as (parent, B),
                // (A, C) and (B, parent).
                if ((i - 1) >= 0) {
                    leftId = ((View) newItems.get(i - 1)).getId();
                } else {
                    leftId = 0;
                }
                if ((index) < newItems.size()) {
                    rightId = ((View) newItems.get(index)).getId();
                } else {
                    rightId = 0;
                }

                constraintSet.addToHorizontalChain(v.getId(), leftId, rightId);
                // 0 is the parent id again, which centers each view vertically; side 4 on the next
                // line is the bottom.
                constraintSet.centerVertically(v.getId(), 0);
                constraintSet.setMargin(v.getId(), 4, verticalMargin);
            }

            constraintSet.applyTo(this);
            setPadding(horizontalMargin, 0, horizontalMargin, 0);
        } catch (JSONException e) {
            // Rethrown unchecked so JSON errors from the bind helpers leave this method without a
            // throws clause.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Creates an enum button with a generated id. When shouldUpdate is false, the button is
     * returned with no item, no options and no listeners. Otherwise currValue becomes the current
     * option and each enumList entry is appended to options before refreshState shows them.
     * Missing keys are skipped, but malformed JSON or a non-object entry throws JSONException.
     */
    private final View bindEnumModeButton(ModeItem modeItem) throws JSONException {
        Context context = getContext();
        final EnumModeButton enumModeButton = new EnumModeButton(context);
        enumModeButton.setId(View.generateViewId());
        if (shouldUpdate(modeItem)) {
            Context context2 = getContext();
            enumModeButton.modeItem = modeItem;
            String stateData = modeItem.getStateData();
            JSONObject stateJson = stateData != null ? new JSONObject(stateData) : null;
            if (stateJson != null) {
                JSONArray stateObject = stateJson.optJSONArray("enumList");
                JSONObject currValue = stateJson.optJSONObject("currValue");
                if (currValue != null) {
                    enumModeButton.option = EnumModeButton.parseOption(context2, currValue);
                }
                if (stateObject != null) {
                    int length = stateObject.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject data = stateObject.getJSONObject(i);
                        enumModeButton.options.add(EnumModeButton.parseOption(context2, data));
                    }
                }
            }
            enumModeButton.refreshState();
            enumModeButton.setListener(new ModeButtonToggler(enumModeButton));
            Number color = modeItem.getColor();
            if (color != null) {
                enumModeButton.setSelectedColor(color.intValue());
            }
            enumModeButton.setOnChangeListener(new DeviceActionListener(this, modeItem));
        }
        return enumModeButton;
    }

    /**
     * Inflates the stepper layout without a parent. The name and text size are set only when
     * shouldUpdate passes, and the stepper values and listener only when stateData is present as
     * well.
     */
    private final View bindStepperView(ModeItem modeItem) throws JSONException {
        View stepperView = inflate(getContext(), R.layout.stepper_action_item, null);
        stepperView.setId(View.generateViewId());
        if (shouldUpdate(modeItem)) {
            TextView nameTv = stepperView.findViewById(R.id.mode_name);
            StepperView stepperView2 = stepperView.findViewById(R.id.mode_button);
            nameTv.setText(modeItem.getName());
            Context context = getContext();
            Resources resources = context.getResources();
            float fontSize = resources.getConfiguration().fontScale;
            // 12 sp before the system font scale is applied; the scale is capped at the zoom level
            float baseSizeDP = 12 / fontSize;
            float scale = ZoomLevels.SCALES[3];
            // With fontScale at or below ZoomLevels.SCALES[3] this yields 12. Above it, e.g.
            // fontScale 2, it yields 6 times that cap, so after the sp scaling of setTextSize the
            // text stays at 12 times the cap.
            float textSize = fontSize > scale ? baseSizeDP * scale : baseSizeDP * fontSize;
            nameTv.setTextSize(textSize);

            String stateData = modeItem.getStateData();
            JSONObject stateJson = stateData != null ? new JSONObject(stateData) : null;
            if (stateJson != null) {
                // optInt and optString fall back to 0 and an empty string, so absent keys give a 0
                // to 0 range with step 0.
                int value = stateJson.optInt("value");
                int max = stateJson.optInt("max");
                int min = stateJson.optInt("min");
                int pace = stateJson.optInt("step");
                String unit = stateJson.optString("unit");
                String subContentDescription = String.format(getResources().getString(R.string.sub_button), modeItem.getName());
                String addContentDescription = String.format(getResources().getString(R.string.add_button), modeItem.getName());
                stepperView2.getAddButton().setContentDescription(addContentDescription);
                stepperView2.getSubButton().setContentDescription(subContentDescription);
                stepperView2.setMaxValue(max);
                stepperView2.setMinValue(min);
                stepperView2.setValue(value);
                stepperView2.setStep(pace);
                stepperView2.setUnit(unit);
                stepperView2.setEnable(modeItem.getEnabled());
                nameTv.setAlpha(modeItem.getEnabled() ? 1f : 0.3f);
                stepperView2.setOnChangedListener(new DeviceActionListener(this, modeItem));
            }
        }
        return stepperView;
    }

    // An item is refreshed only if it was not updated within the last 200 ms.
    public final boolean shouldUpdate(ModeItem modeItem) {
        // Example: stored 1000 and now 1150 gives 150, so false; now 1201 gives true; exactly 200
        // ms is still false.
        long currentTime = System.currentTimeMillis();
        String id = modeItem.getId();
        Long storedTime = (Long) lastUpdateTimes.get(id);
        long lastTime = (storedTime != null ? storedTime : 0L);
        boolean result = ((currentTime - lastTime) > 200);

        Log.d("UDeviceActionContainer", "isShouldUpdate: modeItem id:" + modeItem.getId() + ",lastTime:" + lastTime + ",result:" + result);
        return result;
    }

    /**
     * Unlike the other binders, this one is not gated by shouldUpdate. A Drawable icon wins, and
     * iconUri is passed to setSvgIcon only when there is none; a null name or color leaves the
     * button unchanged.
     */
    public final void bindButton(ModeItem modeItem, NormalModeButton normalModeButton) {
        if (modeItem.getName() != null) {
            normalModeButton.setName(modeItem.getName());
        }
        Drawable icon = modeItem.getIcon();
        if (icon != null) {
            normalModeButton.setIcon(icon);
        } else {
            String iconUri = modeItem.getIconUri();
            if (iconUri != null) {
                normalModeButton.setSvgIcon(iconUri);
            }
        }

        Number color = modeItem.getColor();
        if (color != null) {
            normalModeButton.setSelectedColor(color.intValue());
        }

        normalModeButton.applyState(modeItem.getSelected(), modeItem.getEnabled(), modeItem.isLoading());
        normalModeButton.setListener(new DeviceActionListener(this, modeItem));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token drops every pending callback and message, so nothing queued runs after the
        // view leaves its window.
        handler.removeCallbacksAndMessages(null);
    }

    public final void setOnActionListener(ActionListener listener) {
        // The listener is not retained.
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
