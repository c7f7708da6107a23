/*
 * A binder interface of commands that ask a UI service to show battery, connection, low-battery or
 * lifetime capsules, or a user-notice dialog.
 */
package com.oplus.ipemanager.btfind;

import android.os.IInterface;

public interface IIUIServiceControlInterface extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.btfind.IIUIServiceControlInterface";

    void showBatteryCapsule(int level);

    void showConnectedCapsule();

    void showLowBatteryCapsule();

    void showPPLifetimeCapsule();

    void showUserNoticeDialog();
}
