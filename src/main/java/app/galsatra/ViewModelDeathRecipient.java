/*
 * Logs that the remote side of a watched binder has died, under the log tag selected by type: 0
 * for GalsaTraViewModel, 1 to 3 for three other view models, and any other value for
 * PencilPanelViewModel.
 */
package app.galsatra;

import android.os.IBinder;

import ipe.keyboard.IpeLog;

public final class ViewModelDeathRecipient implements IBinder.DeathRecipient {
    public final int type;

    public ViewModelDeathRecipient(int type) {
        this.type = type;
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        // Only logs; it does not clear any interface, flag or binding, so reconnecting is left to
        // other code.
        switch (this.type) {
            case 0:
                IpeLog.logError("GalsaTraViewModel", "IPencilPanelInterface dead!");
                return;
            case 1:
                IpeLog.logError("BtOnlyKeyboardGalsaTraViewModel", "galsaTraCallback dead!");
                return;
            case 2:
                IpeLog.logError("KeyboardGalsaTraViewModel", "galsaTraCallback dead!");
                return;
            case 3:
                IpeLog.logError("KeyboardPanelViewModel", "KeyboardPanelInterface dead!");
                return;
            default:
                IpeLog.logError("PencilPanelViewModel", "IPencilPanelInterface dead!");
                return;
        }
    }
}
