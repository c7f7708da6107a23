/*
 * Routes a menu item click by clickType. 0 forwards to PencilPanelFragment.onCloseClicked, and any
 * other value logs and then dismisses the enclosing bottom sheet when the fragment's parent is
 * one. Both branches return true, so the click always counts as handled.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;

import collections.m_2;
import ipe.keyboard.IpeLog;

public final class PencilPanelMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final int clickType;
    public final PencilPanelFragment fragment;

    public PencilPanelMenuClickListener(PencilPanelFragment fragment, int clickType) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.clickType) {
            case 0:
                PencilPanelFragment.onCloseClicked(this.fragment, menuItem);
                return true;
            default:
                // The companion is read and the nulls checked only as a preamble; neither affects
                // which parent is dismissed.
                PencilPanelFragment.Companion companion = PencilPanelFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(menuItem, "it");
                IpeLog.logDebug("PencilPanelFragment", "close clicked");
                IpeLog.logDebug("PencilPanelFragment", "dismissPanel");
                // Only a parent that is a COUIBottomSheetDialogFragment is dismissed; any other
                // parent, or none, leaves the panel open while the click still counts as handled.
                Fragment parentFragment = this.fragment.getParentFragment();
                COUIBottomSheetDialogFragment cOUIBottomSheetDialogFragment = parentFragment instanceof COUIBottomSheetDialogFragment ? (COUIBottomSheetDialogFragment) parentFragment : null;
                if (cOUIBottomSheetDialogFragment == null) {
                    return true;
                }
                cOUIBottomSheetDialogFragment.dismiss();
                return true;
        }
    }
}
