// Stand-in for the COUI widget set's com.garberex.appcompat.panel.COUIBottomSheetDialog (outside code
// that cannot be had): a Material BottomSheetDialog whose content sits in one vertical (draggable)
// LinearLayout, with a settable size that it re-applies after a configuration change; it can be told
// not to follow configuration changes itself. A sheet that fits its content opens expanded.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {
    private boolean registerConfigurationChangeCallBack = true;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showInMaxHeight;
    private LinearLayout dragableLinearLayout;

    public COUIBottomSheetDialog(Context context) {
        super(context);
    }

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    /** With false the dialog leaves configuration changes to its owner (updateLayoutWhileConfigChange). */
    public void setRegisterConfigurationChangeCallBack(boolean register) {
        this.registerConfigurationChangeCallBack = register;
    }

    public boolean isRegisterConfigurationChangeCallBack() {
        return registerConfigurationChangeCallBack;
    }

    /** The vertical layout that holds the sheet's content (and takes its drag). */
    public LinearLayout getDragableLinearLayout() {
        return dragableLinearLayout;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrap(view));
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrap(view), params);
    }

    private View wrap(View content) {
        if (dragableLinearLayout == null) {
            dragableLinearLayout = new LinearLayout(getContext());
            dragableLinearLayout.setOrientation(LinearLayout.VERTICAL);
        }
        dragableLinearLayout.removeAllViews();
        // The content fills a sheet of set height.
        dragableLinearLayout.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return dragableLinearLayout;
    }

    public void setWidth(int width) {
        setSheetSize(width, height, showInMaxHeight);
    }

    public void setHeight(int height) {
        setSheetSize(width, height, showInMaxHeight);
    }

    /** Lays the sheet out and draws it again (after a theme or size change). */
    public void refresh() {
        applySheetSize();
        if (dragableLinearLayout != null) {
            dragableLinearLayout.requestLayout();
            dragableLinearLayout.invalidate();
        }
    }

    void setSheetSize(int width, int height, boolean showInMaxHeight) {
        this.width = width;
        this.height = height;
        this.showInMaxHeight = showInMaxHeight;
        applySheetSize();
    }

    /** Lays the sheet out again for the new configuration. */
    public void updateLayoutWhileConfigChange(Configuration configuration) {
        applySheetSize();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applySheetSize();
    }

    void applySheetSize() {
        View sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        ViewGroup.LayoutParams lp = sheet.getLayoutParams();
        lp.width = width;
        lp.height = showInMaxHeight ? ViewGroup.LayoutParams.MATCH_PARENT : height;
        sheet.setLayoutParams(lp);
        // A panel that fits its content opens whole (at most the screen, its content scrolling inside).
        if (showInMaxHeight || getBehavior().isFitToContents()) {
            getBehavior().setSkipCollapsed(true);
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
