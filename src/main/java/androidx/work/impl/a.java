package androidx.work.impl;

import com.oplus.ipemanager.btadsorb.setting.activity.PencilStateCallback;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilOnlineFragment;
import com.oplus.ipemanager.btadsorb.widget.BatteryLevelPreference;

/**
 * Runnable posted to the pencil settings page's handler (project code under a library package
 * name). Kind 1 applies the charging state to the page's battery row, like the battery level
 * runnable does for the level.
 */
public final class a implements Runnable {
    public final Object owner;
    public final Object target;
    public final boolean flag;
    public final int kind;

    public a(Object owner, Object target, boolean flag, int kind) {
        this.owner = owner;
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            PencilStateCallback callback = (PencilStateCallback) this.owner;
            PencilOnlineFragment fragment = (PencilOnlineFragment) this.target;
            // Dropped when the page is gone, as the battery level update is.
            if (callback.isActivityAlive() && fragment.isAdded()) {
                BatteryLevelPreference pref = fragment.batteryLevelPref;
                if (pref != null) {
                    pref.charging = this.flag;
                    pref.notifyChanged();
                }
            }
        }
    }
}
