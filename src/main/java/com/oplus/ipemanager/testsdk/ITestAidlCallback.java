/*
 * Binder callback interface, identified by DESCRIPTOR, whose two methods report show and dismiss
 * events as strings.
 */
package com.oplus.ipemanager.testsdk;

import android.os.IInterface;

public interface ITestAidlCallback extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.testsdk.ITestAidlCallback";

    void onDissmiss(String dissmissed);

    void onShow(String msg);
}
