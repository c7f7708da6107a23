// The app's side of the My Devices SDK: the host interface "com.heytap.deviceinfo.MyDevicesInterface"
// (one call: a method code and a Bundle, answered with a Bundle).
package com.heytap.deviceinfo;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface OtaConstants extends IInterface {
    String DESCRIPTOR = "com.heytap.deviceinfo.MyDevicesInterface";
    int TRANSACTION_CALL = 1;

    Bundle call(int code, Bundle bundle) throws RemoteException;
}
