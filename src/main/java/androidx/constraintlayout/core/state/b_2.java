package androidx.constraintlayout.core.state;

import androidx.preference.Preference;

import com.garberex.appcompat.toolbar.COUIActionMenuView;

import android.util.Log;

import settings.bridge.GlobalSettingsProxy;

/**
 * Listener object of the app (project code under a library package name), chosen by kind.
 * Kind 10: overflow menu listener of the panel toolbars (pencil and keyboard quick panel); logs the
 * menu state.
 * Kind 11: change listener of the gesture page's "show tool name" switch; writes Settings.Global
 * ipe_pencil_wheel_show_tool_name (1 on, 0 off).
 */
public final class b_2 implements Preference.OnPreferenceChangeListener, COUIActionMenuView.OverflowMenuListener {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (this.kind == 11) {
            boolean checked = Boolean.TRUE.equals(newValue);
            GlobalSettingsProxy.putInt(checked ? 1 : 0, "ipe_pencil_wheel_show_tool_name");
        }
        return true;
    }

    @Override
    public final void onOverflowMenuStateChanged(boolean shown) {
        Log.d("PencilPanelFragment", "overflow menu shown = " + shown);
    }
}
