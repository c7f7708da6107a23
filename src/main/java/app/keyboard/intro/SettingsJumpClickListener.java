/*
 * Click handler shared by two buttons of the keyboard introduction, chosen by action. Both first
 * close the bottom sheet that hosts the fragment two levels up, if there is one; action 0 then
 * opens the system hard keyboard settings and reports the click, while every other value only
 * closes the sheet.
 */
package app.keyboard.intro;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;

import analytics.pencil.PencilEventTracker;
import ipe.keyboard.IpeLog;

public final class SettingsJumpClickListener implements View.OnClickListener {
    /**
     * 0 opens settings; any other value just dismisses.
     */
    public final int action;
    public final KeyboardFunctionIntroductionFragment owner;

    public SettingsJumpClickListener(KeyboardFunctionIntroductionFragment fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Fragment fragment;
        Fragment fragment2 = null;
        switch (this.action) {
            case 0:
                int i = KeyboardFunctionIntroductionFragment.DEFAULT_PAGE_INDEX;
                Fragment parentFragment = this.owner.getParentFragment();
                if (parentFragment != null) {
                    // The sheet is looked for at the grandparent, not the parent; with a different
                    // nesting nothing is dismissed.
                    fragment2 = parentFragment.getParentFragment();
                }
                COUIBottomSheetDialogFragment cOUIBottomSheetDialogFragment = fragment2 instanceof COUIBottomSheetDialogFragment ? (COUIBottomSheetDialogFragment) fragment2 : null;
                if (cOUIBottomSheetDialogFragment != null) {
                    cOUIBottomSheetDialogFragment.dismiss();
                }
                IpeLog.logDebug("KeyboardFunctionIntroductionFragment", "jumpSettingPage");
                Intent intent = new Intent("android.settings.HARD_KEYBOARD_SETTINGS");
                // Pins the intent to the settings package so no other app can resolve this action.
                intent.setPackage("com.android.settings");
                intent.setFlags(335544320);
                // Started from the fragment after dismiss was requested; the report on the next
                // line happens only if startActivity returns without throwing.
                this.owner.startActivity(intent);
                PencilEventTracker.reportDiscoveryFunction("button_setting");
                return;
            default:
                int i2 = KeyboardFunctionIntroductionFragment.DEFAULT_PAGE_INDEX;
                Fragment parentFragment2 = this.owner.getParentFragment();
                if (parentFragment2 != null) {
                    fragment = parentFragment2.getParentFragment();
                } else {
                    fragment = null;
                }
                COUIBottomSheetDialogFragment cOUIBottomSheetDialogFragment2 = fragment instanceof COUIBottomSheetDialogFragment ? (COUIBottomSheetDialogFragment) fragment : null;
                if (cOUIBottomSheetDialogFragment2 != null) {
                    cOUIBottomSheetDialogFragment2.dismiss();
                    return;
                }
                return;
        }
    }
}
