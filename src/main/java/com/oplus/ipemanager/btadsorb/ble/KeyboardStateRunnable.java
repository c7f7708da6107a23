/*
 * Runnable that starts or stops the manager's silent OTA work from a posted task; it only forwards
 * to silentOtaWork.
 */
package com.oplus.ipemanager.btadsorb.ble;

public final class KeyboardStateRunnable implements Runnable {
    /**
     * 0 starts silent OTA; any other value stops it.
     */
    public final int kind;
    public final KeyboardBleManager manager;

    public KeyboardStateRunnable(KeyboardBleManager keyboardBleManager, int i) {
        this.kind = i;
        this.manager = keyboardBleManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        KeyboardBleManager keyboardBleManager = this.manager;
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardBleManager, "this$0");
                keyboardBleManager.silentOtaWork.startSilentOta();
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardBleManager, "this$0");
                // false is passed through unchanged; its meaning is defined by stopSilentOta.
                keyboardBleManager.silentOtaWork.stopSilentOta(false);
                return;
        }
    }
}
