package com.oplus.ipemanager.btadsorb.setting.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oplus.ipemanager.IUIPageCallback;

import capsule.ipc.UIPageCallbackStub;

import ipe.keyboard.IpeLog;

/**
 * Connection of the pencil settings page to CoreService (BATTERY_NOTIFY): type 12 of the shared
 * landeto.ServiceConnectionDispatcher, moved here because that dispatcher also serves screens that
 * are not built.
 */
public final class PencilSettingServiceConnection implements ServiceConnection {
    public final PencilSettingActivity target;

    public PencilSettingServiceConnection(PencilSettingActivity target) {
        this.target = target;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            IpeLog.logDebug("PencilSettingActivity", "onServiceConnected");
            (this.target).uiPageCallback = UIPageCallbackStub.asInterface(iBinder);
            PencilSettingActivity pencilSettingActivity = this.target;
            IUIPageCallback iUIPageCallback3 = pencilSettingActivity.uiPageCallback;
            if (iUIPageCallback3 != null) {
                // The helper is registered as the page callback before any query, so the
                // service can call back during the requests that follow.
                iUIPageCallback3.setIUIPageCbBinder(pencilSettingActivity.uiPageCallbackHelper);
            }
            IUIPageCallback iUIPageCallback4 = pencilSettingActivity.uiPageCallback;
            if (iUIPageCallback4 != null) {
                iUIPageCallback4.requestStatementAgree();
            }
            IUIPageCallback iUIPageCallback5 = pencilSettingActivity.uiPageCallback;
            if (iUIPageCallback5 != null) {
                iUIPageCallback5.getConnectState();
            }
            IUIPageCallback iUIPageCallback6 = pencilSettingActivity.uiPageCallback;
            // The MAC is stored on the activity and then fetched again remotely for
            // showPage. The two remote answers are separate calls.
            pencilSettingActivity.macAddress = iUIPageCallback6 != null ? iUIPageCallback6.getConnectedPencilMac() : null;
            IUIPageCallback iUIPageCallback7 = pencilSettingActivity.uiPageCallback;
            Integer valueOf = iUIPageCallback7 != null ? Integer.valueOf(iUIPageCallback7.getConnectState()) : null;
            IUIPageCallback iUIPageCallback8 = pencilSettingActivity.uiPageCallback;
            // With no callback interface, showPage receives null for both the state and
            // the MAC.
            PencilSettingActivity.showPage(pencilSettingActivity, valueOf, iUIPageCallback8 != null ? iUIPageCallback8.getConnectedPencilMac() : null);
            return;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
            IpeLog.logDebug("PencilSettingActivity", "onServiceDisconnected");
            (this.target).uiPageCallback = null;
            return;
    }

    // Rethrows checked binder exceptions unchanged through the unchecked callback signature
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
