/*
 * Exchanges data with a keyboard port that a system service owns. init binds to that service and
 * stores a SerialPortControl whose fd starts closed. transfer then writes out or reads into a
 * caller buffer through it, with up to three attempts. context and serialPort are shared state set
 * by init, and transfer uses serialPort directly, so init must run first. Until the port's service
 * field is assigned, open and every attempt fail. Callers get only a boolean; details go to the
 * log.
 */
package landeto;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Singleton. A non-null context together with a non-null serialPort marks it as already initialized.
 */
public final class KeyboardService2 {


    public Context context;

    public SerialPortControl serialPort;


    /**
     * initResult stays true unless an exception is thrown, so a false from serialPort2.open()
     * still lets init return true.
     */
    public final boolean init(Context applicationContext) {
        Log.i("tn_kb_app", "---KeyboardService init---");
        Log.i("tn_kb_app", "sdk version = 0.5.0");
        boolean flag = true;
        // A repeat call returns true without rebinding once the bind went through, even if the first open failed.
        if (context != null && serialPort != null) {
            boolean flag2 = true;
            Log.i("tn_kb_app", "---KeyboardService init success ---");
            return flag2;
        }
        boolean initResult = flag;
        context = applicationContext;
        Log.i("tn_kb_app", "KeyboardService init send data mode");
        try {
            applicationContext = context;
            SerialPortControl serialPort2 = new SerialPortControl();
            ServiceConnectionDispatcher connection = new ServiceConnectionDispatcher(serialPort2, 0);
                // An fd of -1 makes open treat the port as closed and ask the service for one.
                serialPort2.fd = -1;
            Log.i("tn_kb_app", "AIDLSerialPortControl init");
            Intent intent = new Intent();
            intent.setAction("com.oplus.exsystemservice.LandeTo");
            intent.setPackage("com.oplus.exsystemservice");
            // flag is always true here, so the bind flags are 1, Context.BIND_AUTO_CREATE.
            applicationContext.bindService(intent, connection, flag ? 1 : 0);
            serialPort = serialPort2;
            // Runs as soon as bindService returns; while service is still unset it returns false
            // without throwing.
            serialPort2.open();
        } catch (Exception e) {
            Log.i("tn_kb_app",
                "HidlSerialPortControl kbinit fail! " + e.getMessage());
            initResult = false;
        }
        Log.i("tn_kb_app", "KeyboardService init initResult:" + initResult);
        return initResult;
    }


    /**
     * open is called once before any attempt, and if it fails nothing is sent. Inside the loop,
     * break attempt skips the reset and keeps isSuccessTransfer true. Leaving the failure block or
     * catching an exception resets it to false, and the next attempt starts at once with no delay.
     * Example: a write returning -1, -1, then 4 succeeds on the third attempt.
     */
    public final boolean transfer(boolean isWriteMode, byte[] data) {
        if (!serialPort.open()) {
            Log.i("tn_kb_app", "open tty fail");
            return false;
        }
        boolean isSuccessTransfer = false;
        for (int i = 0; i < 3; i++) {
            isSuccessTransfer = true;
            attempt:
            {
                failure:
                {
                    if (isWriteMode) {
                        SerialPortControl serialPortControl = serialPort;
                        // If service is unset or fd is not positive, the attempt fails without a
                        // call.
                        if (serialPortControl.service != null && serialPortControl.fd > 0) {
                            try {
                                String t = "write:";
                                int loop_len = data.length > data.length ?  data.length : data.length;
                                for (int i4 = 0; i4 < loop_len; i4++) {
                                    // Each byte is logged as two hex digits, for example 10 as
                                    // "0a,".
                                    t += String.format("%02x,", data[i4]);
                                }
                                Log.i("tn_kb_app", t);
                                int result =
                                    ((LandeToProxy)serialPortControl.service).writeData(serialPortControl.fd, data.length, data);
                                Log.i("tn_kb_app", "write ret：" + result);
                                // A non-negative result counts as success; on failure the same
                                // buffer is sent again.
                                if (result >= 0) {
                                    break attempt;
                                }
                            } catch (Exception e) {
                                Log.e("tn_kb_app", "write fail " + e.getMessage());
                            }
                        }
                    } else {
                        SerialPortControl serialPort3 = serialPort;
                        if (serialPort3.service != null && serialPort3.fd > 0) {
                            try {
                                Log.i("tn_kb_app", "read 1");
                                long startTime = System.currentTimeMillis();
                                // The 100 ms limit applies to each attempt, so across three
                                // attempts a read can poll for roughly 300 ms before transfer
                                // returns false.
                                int timeout = 100;
                                int len = -1;

                                do {
                                    // 已超时即终止,避免一直读不到
                                    if (System.currentTimeMillis() - startTime >= timeout) {
                                        Log.i("tn_kb_app", "read timeout read len:" + len + " timeout:" + timeout);
                                        break failure;
                                    }
                                    // read returns -1 both on binder errors and on rejected
                                    // frames, so either case keeps polling until the timeout.
                                    len = serialPort3.read(data);
                                } while (len == -1);
                                Log.i("tn_kb_app", "read ok!len=" + len);
                                break attempt;
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("tn_kb_app", "read data Exception:" + e.toString());
                            }
                        }
                    }
                }
                // this attempt failed, try again
                isSuccessTransfer = false;
            }
            if (isSuccessTransfer) {
                break;
            }
        }
        return isSuccessTransfer;
    }

    // single instance
    public static final KeyboardService2 INSTANCE = new KeyboardService2();
}
