// Stand-in for the Epona IPC SDK's remote transfer (com.oplus.epona.ipc.local.RemoteTransfer): hands
// the answer of an asynchronous call back to the remote caller.
package com.oplus.epona.ipc.local;

import android.os.RemoteException;
import android.util.Log;

import com.oplus.epona.ITransferCallback;
import com.oplus.epona.Response;

public final class RemoteTransfer {
    private RemoteTransfer() {
    }

    /** The answer goes to the caller; a caller that died is only logged. */
    public static void b(ITransferCallback callback, Response response) {
        try {
            callback.onReceive(response);
        } catch (RemoteException e) {
            Log.e("Epona->RemoteTransfer", "callback failed: " + e);
        }
    }
}
