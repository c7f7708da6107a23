// Stand-in for the COUI widget set's com.garberex.appcompat.panel.COUIBottomSheetDialog (outside code
// that cannot be had): a Material BottomSheetDialog that can re-apply its size after a configuration
// change and can be told not to follow configuration changes itself.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {
    private boolean registerConfigurationChangeCallBack = true;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showInMaxHeight;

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
        if (showInMaxHeight) {
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
