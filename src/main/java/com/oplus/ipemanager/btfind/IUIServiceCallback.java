/*
 * A binder callback that reports a click by integer id and show or dismiss events named by a
 * string.
 */
package com.oplus.ipemanager.btfind;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUIServiceCallback extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.btfind.IUIServiceCallback";

    void onClick(int id) throws RemoteException;

    void onDismiss(String str);

    void onShow(String str);
}
