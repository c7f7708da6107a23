package dfulog;

import com.goodix.ble.libcomx.ILogger;

import android.util.Log;

/**
 * Sends the Goodix DFU library's log lines to the app log.
 */
public final class DfuLogger implements ILogger {
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
