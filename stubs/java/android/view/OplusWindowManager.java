// Stand-in for the Oplus window-manager extension (android.view.OplusWindowManager): records the
// keyguard request (e.g. "unlockOrShowSecurity") that the system would act on.
package android.view;

import android.os.RemoteException;

public class OplusWindowManager {
    private static volatile String lastKeyguardRequest;

    public void requestKeyguard(String command) throws RemoteException {
        lastKeyguardRequest = command;
    }

    public static String getLastKeyguardRequest() {
        return lastKeyguardRequest;
    }
}
