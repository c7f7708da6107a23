package androidx.core.view.inputmethod;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;


import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.statement.COUIIndividualStatementDialog;
import com.garberex.appcompat.tablayout.COUITab;
import com.garberex.appcompat.tablayout.COUITabLayoutMediator;
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DiscoveryPanelFragment;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.BtOnlyKeyboardGalsaTraActivity;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.KeyboardGalsaTraActivity;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.pogopin.KeyboardConnectActivity;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.KeyboardDiscoveryPanelFragment;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.BtOnlyKeyboardDiscoveryPanelFragment;
import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PencilPanelFragment;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilAddToFindGuideActivity;
import com.oplus.ipemanager.btadsorb.setting.fragment.ShowScribeUsagePreference;


import app.keyboard.intro.KeyboardConnectPanelFragment;

import ipe.keyboard.IpeLog;

/** Shared callback implementation; {@code kind} selects which target and action is used. */
public final class a
        implements COUICheckBox.OnStateChangeListener, COUIBottomSheetDialogFragment.OnDismissListener,
        COUITabLayoutMediator.OnConfigureTabCallback {
    /**
     * onDismiss uses 4 to 8, and any other value falls to its default. get uses 11 to 15, and any
     * other value falls to its default.
     */
    public final int kind;
    public final Object target;

    public a(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onConfigureTab(COUITab tab, int i8) {
        ShowScribeUsagePreference preference = (ShowScribeUsagePreference) this.target;
        // Passing null turns ellipsizing off, so a long tab name is not cut short with an
        // ellipsis.
        tab.getView().getTextView().setEllipsize(null);
        String[] tabNames = preference.tabNames;
        // The tab position must be a valid index into mTabNames, or this throws
        // ArrayIndexOutOfBoundsException.
        tab.setText(tabNames[i8]);
        IpeLog.d("ShowScribeUsagePreference", "tab.text" + i8);
    }

    @Override
    public void onDismiss() {
        int i8 = this.kind;
        Object obj = this.target;
        switch (i8) {
            case 4:
                DiscoveryPanelFragment.onDestroy$lambda$0((DiscoveryPanelFragment) obj);
                return;
            case 5: {
                BtOnlyKeyboardDiscoveryPanelFragment fragment = (BtOnlyKeyboardDiscoveryPanelFragment) obj;
                Activity current = fragment.getActivity();
                // Only close the host when the panel was not dismissed by a configuration change
                if (current == null || !current.isChangingConfigurations()) {
                    // If the fragment is detached, this is null and the instanceof check below
                    // fails, so nothing is finished.
                    FragmentActivity host = fragment.getActivity();
                    if (host instanceof BtOnlyKeyboardGalsaTraActivity) {
                        // Zero resources disable the window animation when the host closes with
                        // the panel.
                        host.overridePendingTransition(0, 0);
                        host.finish();
                    }
                }
                return;
            }
            case 6: {
                KeyboardDiscoveryPanelFragment fragment = (KeyboardDiscoveryPanelFragment) obj;
                Activity current = fragment.getActivity();
                if (current == null || !current.isChangingConfigurations()) {
                    FragmentActivity host = fragment.getActivity();
                    if (host instanceof KeyboardGalsaTraActivity) {
                        host.overridePendingTransition(0, 0);
                        host.finish();
                    }
                }
                return;
            }
            case 7: {
                KeyboardConnectPanelFragment fragment = (KeyboardConnectPanelFragment) obj;
                Activity current = fragment.getActivity();
                if (current == null || !current.isChangingConfigurations()) {
                    FragmentActivity host = fragment.getActivity();
                    if (host instanceof KeyboardConnectActivity) {
                        host.overridePendingTransition(0, 0);
                        host.finish();
                    }
                }
                return;
            }
            case 8: {
                PencilPanelFragment fragment = (PencilPanelFragment) obj;
                Activity current = fragment.getActivity();
                if (current == null || !current.isChangingConfigurations()) {
                    FragmentActivity host = fragment.getActivity();
                    if (host instanceof PencilPanelActivity) {
                        ((PencilPanelActivity) host).closePanel();
                    }
                }
                return;
            }
            // Any kind other than 4 to 8 expects the guide activity as target.
            default: {
                PencilAddToFindGuideActivity activity = (PencilAddToFindGuideActivity) obj;
                // The delayed runnable is removed on every dismissal, even during a configuration
                // change, so it cannot run after the panel is gone.
                activity.getWindow().getDecorView().removeCallbacks(activity.dismissRunnable);
                // The target is the activity itself, so no null check is needed here, unlike the
                // fragment cases.
                if (!activity.isChangingConfigurations()) {
                    activity.overridePendingTransition(0, 0);
                    activity.finish();
                }
                return;
            }
        }
    }

    @Override
    public void onStateChanged(COUICheckBox cOUICheckBox, int state) {
        COUIIndividualStatementDialog.f((COUIIndividualStatementDialog) this.target, cOUICheckBox, state);
    }

}
