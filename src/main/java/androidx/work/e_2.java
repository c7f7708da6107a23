package androidx.work;

import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.ble.KeyboardBleManager;

/**
 * Deferred call of CoreService, selected by kind. Kind 1: the dual (pogo-pin) keyboard was
 * attached or detached (present, mac, name, serial number); the keyboard manager follows it.
 */
public final class e_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final int f;

    public e_2(Object target, Object arg1, Object arg2, Object arg3, Object arg4, int kind) {
        this.a = target;
        this.b = arg1;
        this.c = arg2;
        this.d = arg3;
        this.e = arg4;
        this.f = kind;
    }

    @Override
    public void run() {
        if (this.f != 1) {
            return;
        }
        CoreService service = (CoreService) this.a;
        KeyboardBleManager manager = service.keyboardManager;
        if (manager != null) {
            manager.onDualKeyboardStatusChange((String) this.b, (String) this.c, (String) this.d, (String) this.e);
        }
    }
}
