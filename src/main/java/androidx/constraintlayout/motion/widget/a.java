package androidx.constraintlayout.motion.widget;

import com.oplus.baselib.ui.capsule.impl.CapsuleImpl;
import com.oplus.baselib.ui.capsule.impl.callback.CapsuleEventCallback;

/**
 * The capsule library's runnable that hands an event callback to CapsuleImpl on the main thread
 * (project code under a library package name; kind 16).
 */
public final class a implements Runnable {
    public final CapsuleImpl impl;
    public final CapsuleEventCallback callback;
    public final int kind;

    public a(CapsuleImpl impl, CapsuleEventCallback callback, int kind) {
        this.impl = impl;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CapsuleImpl.dispatchSetCapsuleEventCallback(this.impl, this.callback);
    }
}
