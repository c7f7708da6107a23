package ble.ota;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Run on its own thread when the GATT link drops: releases the blocked sync calls, closes the
 * link and reports the new state to the connection callback.
 */
public final class FragmentDismissListener implements Function0<Unit> {
    public final BaseGattCallback callback;
    public final int state;

    public FragmentDismissListener(BaseGattCallback callback, int state) {
        this.callback = callback;
        this.state = state;
    }

    @Override
    public Unit invoke() {
        ((BaseGattCallback2) this.callback).disconnect();
        ((OtaGattCallback) this.callback).connectionCallback.onConnectionStateChange(this.state);
        return Unit.INSTANCE;
    }
}
