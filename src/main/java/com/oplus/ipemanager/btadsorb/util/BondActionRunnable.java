/*
 * A Runnable that performs one delayed bond step for a BluetoothRebondHelper, chosen by its
 * action. Action 1 calls BondHelper.removeBond on the helper's device, and every other value calls
 * createBond. The bond-state receiver posts these on the helper's handler and learns each outcome
 * from later broadcasts, not from this method.
 */
package com.oplus.ipemanager.btadsorb.util;

import bluetooth.hid.BondHelper;
import compat.UnSupportedApiVersionException;
import ipe.keyboard.IpeLog;

public final class BondActionRunnable implements Runnable {
    public final int action;
    public final BluetoothRebondHelper helper;

    public BondActionRunnable(BluetoothRebondHelper bluetoothRebondHelper, int action) {
        this.action = action;
        this.helper = bluetoothRebondHelper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BluetoothRebondHelper bluetoothRebondHelper = this.helper;
        switch (this.action) {
            case 0:
                int defaultCode = BluetoothRebondHelper$registerBondReceiver$1.DEFAULT_CODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothRebondHelper, "this$0");
                // Action 0 follows a successful unbond, and the default branch (action 2) is the
                // bond retry. Both make the same call.
                BluetoothRebondHelper.createBond(bluetoothRebondHelper);
                return;
            case 1:
                int defaultCode2 = BluetoothRebondHelper$registerBondReceiver$1.DEFAULT_CODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothRebondHelper, "this$0");
                try {
                    if (false) {
                        throw (UnSupportedApiVersionException) null;
                    }
                    // A false result is only logged. Further removal retries are driven by the
                    // receiver, not from here.
                    if (!BondHelper.removeBond(bluetoothRebondHelper.device)) {
                        IpeLog.logError("BluetoothRebondHelper", "removeBond failed");
                        return;
                    }
                    return;
                } catch (UnSupportedApiVersionException e) {
                    IpeLog.logErrorWithThrowable("BluetoothRebondHelper", "removeBond failed", e);
                    return;
                }
            default:
                int defaultCode3 = BluetoothRebondHelper$registerBondReceiver$1.DEFAULT_CODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothRebondHelper, "this$0");
                BluetoothRebondHelper.createBond(bluetoothRebondHelper);
                return;
        }
    }
}
