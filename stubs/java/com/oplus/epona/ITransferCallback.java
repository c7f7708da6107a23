// Stand-in for the Epona IPC SDK's remote callback (com.oplus.epona.ITransferCallback): the caller's
// side of an asynchronous call across processes.
package com.oplus.epona;

import android.os.RemoteException;

public interface ITransferCallback {
    void onReceive(Response response) throws RemoteException;
}
