package androidx.work.impl;

import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;

import ipe.keyboard.IpeLog;

/**
 * Deferred call of CoreService, selected by kind. Kind 2: OAF found a device nearby (mac, state,
 * device type); a pencil goes to the pencil manager to be paired and connected.
 */
public final class c_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int e;

    public c_2(Object arg1, Object arg2, Object arg3, Object target, int kind) {
        this.a = arg1;
        this.b = arg2;
        this.c = arg3;
        this.d = target;
        this.e = kind;
    }

    @Override
    public void run() {
        if (this.e != 2) {
            return;
        }
        CoreService service = (CoreService) this.d;
        String macAddr = (String) this.a;
        String deviceType = (String) this.c;
        IpeLog.logDebug("CoreService", "oafDeviceFound deviceType = " + deviceType + " state = " + this.b);
        BtAdsorbBleManager manager = service.btManager;
        if (manager != null && (deviceType == null || "pen".equals(deviceType))) {
            manager.onOafDeviceFound(macAddr, deviceType);
        }
    }
}
