package foreground;

import android.app.Service;
import android.content.Context;

import ipe.keyboard.IpeLog;

/**
 * Foreground state of the app's services: state 0 takes a service out of the foreground and
 * removes its notification.
 */
public final class ForegroundController {
    public static int state;

    private ForegroundController() {
    }

    public static void setState(Context context, int newState) {
        IpeLog.logDebug("ForegroundController", "setState " + newState);
        state = newState;
        if (newState == 0 && context instanceof Service) {
            ((Service) context).stopForeground(Service.STOP_FOREGROUND_REMOVE);
        }
    }
}
