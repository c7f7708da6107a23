/*
 * Runnable that runs a keyboard connect later, such as when posted to a handler, using a manager,
 * address and code captured at construction. run passes them to connectKeyboard, and every kind
 * value takes the same path, so kind only tags the instance.
 */
package com.oplus.ipemanager.btadsorb.ble;

public final class KeyboardConnectRunnable implements Runnable {
    public final int kind;
    public final String address;
    public final Integer code;
    public final KeyboardBleManager manager;

    public KeyboardConnectRunnable(KeyboardBleManager keyboardBleManager, String str, Integer num, int i) {
        this.kind = i;
        this.manager = keyboardBleManager;
        this.address = str;
        this.code = num;
    }

    @Override // java.lang.Runnable
    public final void run() {
        KeyboardBleManager keyboardBleManager = this.manager;
        String str = this.address;
        Integer num = this.code;
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardBleManager, "this$0");
                // The arguments go in the opposite order to the constructor's: code first, then
                // address.
                keyboardBleManager.connectKeyboard(num, str);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardBleManager, "this$0");
                keyboardBleManager.connectKeyboard(num, str);
                return;
        }
    }
}
