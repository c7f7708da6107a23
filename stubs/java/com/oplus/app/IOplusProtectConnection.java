// Stand-in for the Oplus framework's callback of a stage-protect entry.
package com.oplus.app;

import android.os.IInterface;

public interface IOplusProtectConnection extends IInterface {
}
