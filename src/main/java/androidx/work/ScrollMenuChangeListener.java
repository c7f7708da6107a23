package androidx.work;

import androidx.preference.Preference;

import com.oplus.ipemanager.btadsorb.setting.fragment.PencilOnlineFragment;

/**
 * Change listener of the pencil settings page's scroll up/down menu (project code under a library
 * package name): it hands the change to the listener that PencilUtils set up, which saves the
 * choice and rebuilds the menu, while the page (fragment) is still attached.
 */
public final class ScrollMenuChangeListener implements Preference.OnPreferenceChangeListener {
    public final PencilOnlineFragment fragment;
    public final Preference.OnPreferenceChangeListener listener;

    public ScrollMenuChangeListener(PencilOnlineFragment fragment, Preference.OnPreferenceChangeListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!this.fragment.isAdded()) {
            return false;
        }
        return this.listener.onPreferenceChange(preference, newValue);
    }
}
