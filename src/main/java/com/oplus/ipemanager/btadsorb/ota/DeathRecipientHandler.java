package com.oplus.ipemanager.btadsorb.ota;

import android.os.IBinder;

import androidx.window.embedding.b_2;

import com.oplus.ipemanager.btadsorb.setting.fragment.PencilOnlineFragment;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilUpdateFragment;

import collections.m_2;

import ipe.keyboard.IpeLog;

/**
 * kind fixes the type of target: 0 is a listener key String, 1 a PencilOtaManager, 2 a
 * PencilUpdateFragment, anything else a PencilOnlineFragment. A mismatched pair throws
 * ClassCastException in binderDied.
 */
public final class DeathRecipientHandler implements IBinder.DeathRecipient {
    public final int kind;
    public final Object target;

    public DeathRecipientHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        int kind = this.kind;
        Object target = this.target;
        // Android calls binderDied on a binder thread, so each case only drops the stale reference
        // and logs.
        switch (kind) {
            case 0:
                String str = (String) target;
                // Uses the same String key the listener was registered under in
                // OtaListenerRegistry.listeners.
                OtaListenerRegistry.listeners.remove(str);
                b_2.y("Listener binder died, removed: ", str, OtaListenerRegistry.TAG);
                return;
            case 1:
                PencilOtaManager pencilOtaManager = (PencilOtaManager) target;
                f5.e_2 instance = PencilOtaManager.instance;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilOtaManager, "this$0");
                IpeLog.logError("PenManager", "mUiCallbackBinderDeathRecipient dead!");
                // Cleared so later UI callbacks are not sent to a dead process.
                pencilOtaManager.uiPageCallback = null;
                return;
            case 2:
                PencilUpdateFragment pencilUpdateFragment = (PencilUpdateFragment) target;
                int requestUnused = PencilUpdateFragment.REQUEST_UNUSED;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilUpdateFragment, "this$0");
                IpeLog.logError("PencilUpdateFragment", "mServiceConnectionDeathRecipient dead!");
                pencilUpdateFragment.upgradeService = null;
                return;
            default:
                PencilOnlineFragment pencilOnlineFragment = (PencilOnlineFragment) target;
                int defaultState = PencilOnlineFragment.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilOnlineFragment, "this$0");
                IpeLog.logError("PencilOnlineFragment", "mServiceConnectionDeathRecipient dead!");
                pencilOnlineFragment.upgradeService = null;
                return;
        }
    }
}
