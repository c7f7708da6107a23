/*
 * Keeps per-address state for a device card panel: the card service interface, a bound flag, a
 * weak callback reference and a ServiceConnectionDispatcher built with this model. onCleared only
 * drops the callback reference and leaves the interface and bound flag as they are.
 */
package panel.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.oplus.ipemanager.pencilpanel.IDeviceCardInterface;

import ipe.keyboard.IpeLog;

import java.lang.ref.WeakReference;

import collections.m_2;

import landeto.ServiceConnectionDispatcher;

public final class DevicePanelViewModel extends AndroidViewModel {
    public final ServiceConnectionDispatcher clearTask;
    public IDeviceCardInterface deviceCard;
    public final String address;
    public boolean bound;
    public WeakReference callbackRef;

    public DevicePanelViewModel(Application application, String address) {
        super(application);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "application");
        this.address = address;
        this.clearTask = new ServiceConnectionDispatcher(this, 9);
    }

    @Override
    public final void onCleared() {
        IpeLog.logDebug("DevicePanelViewModel", "onCleared");
        super.onCleared();
        WeakReference weakReference = this.callbackRef;
        if (weakReference != null) {
            // clear() empties the WeakReference object itself, so any other holder of that same
            // object also sees null from then on.
            weakReference.clear();
        }
        this.callbackRef = null;
    }
}
