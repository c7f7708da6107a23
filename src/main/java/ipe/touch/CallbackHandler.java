/*
 * A Handler callback that accepts only messages whose what is 0 and works on the wrapped target
 * while holding a lock on its a_3 field. Any other message is returned as unhandled.
 */
package ipe.touch;

import android.os.Handler;
import android.os.Message;

import app.ota.task.DebugLog;

public final class CallbackHandler implements Handler.Callback {
    public final coil.b_2 target;

    public CallbackHandler(coil.b_2 target) {
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            // Returning false lets the Handler fall back to its own handleMessage.
            return false;
        }
        coil.b_2 dialog = target;
        DebugLog.trace(msg.obj);
        synchronized (dialog.a_3) {
            Object obj = dialog.c;
            DebugLog.trace(obj);
            throw null;
        }
    }
}
