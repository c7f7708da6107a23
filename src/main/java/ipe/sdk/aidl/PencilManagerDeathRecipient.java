/*
 * Logs an error and clears the PencilManager's sdkAidlInterface field when the binder this
 * recipient is registered on dies, so the field stops holding a dead remote.
 */
package ipe.sdk.aidl;

import android.os.IBinder;
import android.util.Log;

import com.oplus.ipemanager.sdk.PencilManager;

public final class PencilManagerDeathRecipient implements IBinder.DeathRecipient {

    public final PencilManager pencilManager;

    public PencilManagerDeathRecipient(PencilManager pencilManager) {
        this.pencilManager = pencilManager;
    }

    @Override
    public final void binderDied() {
        Log.e("PencilManager", "ISdkAidlInterface dead!!!");
        this.pencilManager.sdkAidlInterface = null;
    }
}
