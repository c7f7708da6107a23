/*
 * An OTA device that reports connection changes to an OtaConnectionListener and starts the OTA
 * once an MTU has been negotiated. connectDevice either reuses a matching link in state 4 or
 * disconnects and connects anew. refreshAndReport cancels timeouts, clears the GATT cache, and
 * then either reconnects when a connect was pending or reports the disconnect. onMtuChanged hands
 * the upgrader's pending connection to its OTA start.
 */
package telink.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import app.ota.OtaConnectionListener;
import app.ota.OtaUpgrader;
import logging.AppLog;
import util.OtaLogger;

import java.lang.reflect.Method;

public final class TelinkOtaDevice extends BaseOtaDevice
{
    public OtaConnectionListener listener;

    @Override
    public final void refreshAndReport(final int reason)
    {
        // Pending disconnect and command timeouts are cancelled first so none of them fires after
        // the disconnect is reported.
        handler.removeCallbacks(this.disconnectTimeoutTask);
        this.timeoutHandler.removeCallbacks(this.commandTimeoutTask);
        this.timeoutHandler.removeCallbacksAndMessages(null);

        if(this.gatt == null)
        {
            OtaLogger.log("refresh error: gatt null");
        }
        else
        {
            OtaLogger.log("Device#refreshCache#prepare");
            try
            {
                // BluetoothGatt.refresh() is hidden, so it is called reflectively to clear the GATT cache
                boolean res_a = false;
                BluetoothGatt gatt = this.gatt;
                Method refresh = gatt.getClass().getMethod("refresh");
                if(refresh != null)
                    res_a = (boolean) refresh.invoke(gatt);

                // Only a successful cache refresh schedules service discovery, as GattTask kind 0
                // posted with no delay.
                if(res_a)
                    handler.postDelayed(new GattTask(this, 0), 0L);
            }
            catch(Exception ex)
            {
                Log.w("Telink-OTA", "An exception occurs while refreshing device");
            }
        }

        // A connect requested during a disconnect takes priority: the device reconnects and the
        // listener is not told of the disconnect.
        if(pendingConnect.get())
        {
            this.connect();
            return;
        }

        final OtaConnectionListener l = this.listener;
        if(l != null)
            l.onConnectionStateChange(BluetoothProfile.STATE_DISCONNECTED, this, reason);
    }

    public final void connectDevice(BluetoothDevice dev)
    {
        OtaConnectionListener l = this.listener;
        if(l != null)
            l.onConnectionStateChange(BluetoothProfile.STATE_CONNECTING, this, -1);

        boolean isBondingDevice;
        synchronized(stateLock)
        {
            // The state is read under stateLock; state 4 together with the same device means the
            // existing link is reused rather than torn down.
            isBondingDevice = (this.connectionState.get() == 4);
        }

        if(isBondingDevice && dev.equals(this.device))
        {
            this.handler.removeCallbacks(this.connectTimeoutTask);
            this.timeoutHandler.removeCallbacks(this.commandTimeoutTask);
            this.timeoutHandler.removeCallbacksAndMessages(null);
            // CONNECTED is reported and the MTU is requested only when otaService is already set;
            // otherwise the method returns with nothing more done.
            if(otaService != null)
            {
                OtaConnectionListener l1 = this.listener;
                if(l1 != null)
                    l1.onConnectionStateChange(BluetoothProfile.STATE_CONNECTED, this, 0);

                BluetoothGatt gatt = this.gatt;
                if(gatt != null)
                    gatt.requestMtu(517);
            }
            return;
        }
        this.device = dev;
        // If disconnect returns true, the connect is deferred: pendingConnect makes
        // refreshAndReport call connect instead of reporting the disconnect.
        final boolean refresh = this.disconnect();
        if(refresh)
        {
            pendingConnect.set(true);
        }
        else
        {
            this.connect();
        }

    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status)
    {
        super.onMtuChanged(gatt, mtu, status);

        if(status == BluetoothGatt.GATT_SUCCESS)
        {
            final OtaConnectionListener listener = this.listener;
            if(listener != null)
            {
                AppLog.d("TelinkDfuStrategy", "onMtuChanged: mtu=" + mtu + ", starting OTA");
                OtaUpgrader upgrader = listener.upgrader;
                // The retry is cancelled and pendingConnection is cleared before starting, so a
                // repeated MTU callback cannot start the OTA twice for the same connection.
                upgrader.handler.removeCallbacks(upgrader.retryRunnable);
                TelinkOtaDevice pending = listener.upgrader.pendingConnection;
                listener.upgrader.pendingConnection = null;
                if(pending != null)
                    listener.upgrader.checkServicesAndStartOta(pending);
            }
        }
    }

    public TelinkOtaDevice(Context ctx)
    {
        super(ctx);
    }
}
