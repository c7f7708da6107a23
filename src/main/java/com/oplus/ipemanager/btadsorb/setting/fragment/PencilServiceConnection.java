/*
 * Handles binding to two services for PencilOnlineFragment, chosen by type: 0 is the
 * firmware-upgrade service and any other value is the touch-feedback callback service. For the
 * upgrade service it wraps the binder as IUIServiceUpgrade and links the fragment's death
 * recipient. It then refreshes the shown update status and, unless that status is 2, registers a
 * firmware update listener under the fragment's session id. On disconnection it clears the
 * matching fragment field, and for type 0 it also calls releaseServices. Exceptions from remote
 * calls are rethrown unwrapped through sneakyThrow.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.oplus.ipemanager.btadsorb.IUIServiceUpgrade;
import com.oplus.ipemanager.btadsorb.UIServiceUpgradeProxy;

import capsule.ipc.UIPageCallbackStub;

import ipe.keyboard.IpeLog;

public final class PencilServiceConnection implements ServiceConnection {
    /**
     * 0 selects the upgrade-service branch; every other value falls into default.
     */
    public final int type;
    public final PencilOnlineFragment fragment;

    public PencilServiceConnection(PencilOnlineFragment pencilOnlineFragment, int type) {
        this.type = type;
        this.fragment = pencilOnlineFragment;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            Integer num = null;
            int type = this.type;
            PencilOnlineFragment pencilOnlineFragment = this.fragment;
            switch (type) {
                case 0:
                    IpeLog.logDebug("PencilOnlineFragment", "onServiceConnected");
                    IUIServiceUpgrade iUIServiceUpgrade = null;
                    if (iBinder != null) {
                        // A binder in the same process returns its local implementation directly;
                        // otherwise a proxy is built around the remote binder, following the usual
                        // AIDL asInterface pattern.
                        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
                        if (queryLocalInterface != null && (queryLocalInterface instanceof IUIServiceUpgrade)) {
                            iUIServiceUpgrade = (IUIServiceUpgrade) queryLocalInterface;
                        } else {
                            UIServiceUpgradeProxy uIServiceUpgradeProxy = new UIServiceUpgradeProxy();
                            uIServiceUpgradeProxy.mRemote = iBinder;
                            iUIServiceUpgrade = uIServiceUpgradeProxy;
                        }
                    }
                    pencilOnlineFragment.upgradeService = iUIServiceUpgrade;
                    if (iUIServiceUpgrade != null) {
                        IBinder iBinder2 = iUIServiceUpgrade.asBinder();
                        if (iBinder2 != null) {
                            // linkToDeath with flags 0 registers upgradeDeathRecipient for this
                            // binder. It throws RemoteException if the binder is already dead, and
                            // the catch below rethrows that.
                            iBinder2.linkToDeath(pencilOnlineFragment.upgradeDeathRecipient, 0);
                        }
                    }
                    IUIServiceUpgrade iUIServiceUpgrade2 = pencilOnlineFragment.upgradeService;
                    if (iUIServiceUpgrade2 != null) {
                        // num stays null when no binder was given, and refreshUpdateStatus
                        // receives that null.
                        num = Integer.valueOf(iUIServiceUpgrade2.getUpdateStatus());
                    }
                    pencilOnlineFragment.refreshUpdateStatus(num);
                    IUIServiceUpgrade iUIServiceUpgrade3 = pencilOnlineFragment.upgradeService;
                    // The status is queried again here. Status 2 skips registration; any other
                    // status, or a missing service, reaches the inner check, which registers only
                    // when the service exists.
                    if (iUIServiceUpgrade3 == null || iUIServiceUpgrade3.getUpdateStatus() != 2) {
                        IUIServiceUpgrade iUIServiceUpgrade4 = pencilOnlineFragment.upgradeService;
                        if (iUIServiceUpgrade4 != null) {
                            iUIServiceUpgrade4.registerFirmwareUpdateListener(pencilOnlineFragment.sessionId, new FirmwareUpdateListenerImpl(pencilOnlineFragment, 1));
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    IpeLog.logDebug("PencilOnlineFragment", "TouchFeedback onServiceConnected");
                    // The result becomes the serviceCallback that PencilOnlineSeekBarListener uses
                    // for setSingleClickSensitivity.
                    pencilOnlineFragment.serviceCallback = UIPageCallbackStub.asInterface(iBinder);
                    return;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        int type = this.type;
        PencilOnlineFragment pencilOnlineFragment = this.fragment;
        switch (type) {
            case 0:
                IpeLog.logDebug("PencilOnlineFragment", "onServiceDisconnected");
                pencilOnlineFragment.upgradeService = null;
                // upgradeService is set to null before releaseServices runs.
                pencilOnlineFragment.releaseServices();
                return;
            default:
                IpeLog.logDebug("PencilOnlineFragment", "TouchFeedback onServiceDisconnected");
                // Once serviceCallback is cleared, the seek bar listener skips the service call
                // until a new connection arrives.
                pencilOnlineFragment.serviceCallback = null;
                return;
        }
    }

    // Rethrows any throwable, including checked remote exceptions, without wrapping
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
