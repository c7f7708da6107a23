// Stand-in for the Goodix common library logger interface (com.goodix.ble.libcomx), which cannot
// be had: what EasyDfu2.setLogger takes.
package com.goodix.ble.libcomx;

public interface ILogger {
    void d(String tag, String msg);

    void e(String tag, String msg);
}
