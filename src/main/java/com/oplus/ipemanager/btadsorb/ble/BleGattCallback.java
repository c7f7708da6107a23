/*
 * Forwards Android GATT callbacks to one shared BleManager. Characteristic, descriptor-write and
 * service-discovery events go to the manager's do* methods, and the rest are only logged. Most of
 * the logic is in onConnectionStateChange. It copies the new state onto the manager's connect task
 * and starts service discovery when the link comes up. When the link drops, it either posts
 * handler message 1007 after 300 ms or closes the link and reports the disconnect. The choice
 * depends on the discoverTime, gattTime and gattConnecting fields, which keep retry budgets on the
 * manager between callbacks.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import ipe.keyboard.IpeLog;
import settings.bridge.GlobalSettingsProxy;

public final class BleGattCallback extends BluetoothGattCallback {

    /**
     * Each callback reads and writes this manager's fields directly, so the retry counters below
     * belong to the manager and outlive any single callback.
     */
    private final BleManager manager;

    public BleGattCallback(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        IpeLog.logDebug("BleManager", "onCharacteristicChanged");
        this.manager.doCharacteristicChanged(bluetoothGattCharacteristic);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i10) {
        IpeLog.logDebug("BleManager", "onCharacteristicWrite");
        this.manager.doCharacteristicWrite(bluetoothGattCharacteristic, i10);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int i10, int i11) {
        BleManager bleManager = this.manager;
        IpeLog.logDebug("BleManager", "onConnectionStateChange  newState = " + i11);
        // The new state is stored in the task's count field, which connect-state queries return.
        PencilConnectTask connectTask = bleManager.connectionState;
        if (connectTask != null) {
            connectTask.count = i11;
        }
        // newState 0 and 2 are the platform's disconnected and connected states. Connecting and
        // disconnecting states only update the task's count.
        if (i11 != 0) {
            if (i11 == 2) {
                // A connection has arrived, so the pending-connect flag is cleared and the
                // gattTime reconnect budget goes back to 5.
                bleManager.gattConnecting = Boolean.FALSE;
                bleManager.gattTime = 5;
                bleManager.gatt = bluetoothGatt;
                if (connectTask != null) {
                    connectTask.step = 10;
                }
                // The result is null when there is no gatt object. Null takes the else branch,
                // which resets discoverTime just as a successful start does.
                Boolean result = bluetoothGatt != null ? bluetoothGatt.discoverServices() : null;
                int discoverTime = bleManager.discoverTime;
                IpeLog.logDebug("BleManager", "result = " + result + "  mDiscoverTime=" + discoverTime);
                // Example: with discoverTime 3 a failed start disconnects and leaves 2. The next
                // disconnect callback then sees a value other than 3 and posts 1007. Once the
                // count reaches 0, a further failure falls to the else branch and resets it to 3.
                if (kotlin.jvm.internal.Intrinsics.areEqual(result, Boolean.FALSE) && bleManager.discoverTime > 0) {
                    // Discovery could not start: drop the link and count down the remaining attempts
                    BluetoothGatt gatt = bleManager.gatt;
                    if (gatt != null) {
                        gatt.disconnect();
                    }
                    bleManager.discoverTime--;
                } else {
                    bleManager.discoverTime = 3;
                }
                // This runs whether or not discovery started.
                bleManager.doGattConnected();
            }
        } else {
            IpeLog.logDebug("BleManager", "mDiscoverTime=" + bleManager.discoverTime + "  mGattConnecting="
                    + bleManager.gattConnecting + " mGattTime =" + bleManager.gattTime);
            // A global pencil-enable setting is set to 0 on every disconnect, before the retry
            // decision.
            GlobalSettingsProxy.putInt(0, "settings_enable_oppo_pencil");
            // A discoverTime below 3 means the disconnect was forced by a failed discovery start.
            // The link is left open and 1007 is posted instead of closing.
            if (bleManager.discoverTime != 3) {
                Handler handler = bleManager.handler;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(1007, 300L);
                }
            } else {
                // While a connect is still marked pending, each drop uses one unit of gattTime and
                // schedules 1007. Starting from 5, that gives five retries 300 ms apart before the
                // link is closed.
                if (kotlin.jvm.internal.Intrinsics.areEqual(bleManager.gattConnecting, Boolean.TRUE)) {
                    int gattTime = bleManager.gattTime;
                    if (gattTime > 0) {
                        gattTime--;
                        bleManager.gattTime = gattTime;
                        Handler handler = bleManager.handler;
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(1007, 300L);
                        }
                        // Returning here skips the close and the disconnect report.
                        return;
                    }
                }
                // The budget is used up or no connect was pending. The counters are reset for the
                // next attempt, then the gatt is closed and the manager is told.
                bleManager.gattTime = 5;
                bleManager.gattConnecting = Boolean.FALSE;
                BluetoothGatt gatt = bleManager.gatt;
                if (gatt != null) {
                    gatt.close();
                }
                bleManager.doGattDisconnected();
            }
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int i10) {
        IpeLog.logDebug("BleManager", "onDescriptorWrite");
        this.manager.doDescriptorWrite(i10);
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onMtuChanged(BluetoothGatt bluetoothGatt, int i10, int i11) {
        super.onMtuChanged(bluetoothGatt, i10, i11);
        IpeLog.logDebug("BleManager", "onMtuChanged  mtu = " + i10 + "  status = " + i11);
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onPhyRead(BluetoothGatt bluetoothGatt, int i10, int i11, int i12) {
        super.onPhyRead(bluetoothGatt, i10, i11, i12);
        IpeLog.logDebug("BleManager", "onPhyRead");
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onPhyUpdate(BluetoothGatt bluetoothGatt, int i10, int i11, int i12) {
        super.onPhyUpdate(bluetoothGatt, i10, i11, i12);
        IpeLog.logDebug("BleManager", "onPhyUpdate");
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onReadRemoteRssi(BluetoothGatt bluetoothGatt, int i10, int i11) {
        super.onReadRemoteRssi(bluetoothGatt, i10, i11);
        IpeLog.logDebug("BleManager", "onReadRemoteRssi");
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onReliableWriteCompleted(BluetoothGatt bluetoothGatt, int i10) {
        super.onReliableWriteCompleted(bluetoothGatt, i10);
        IpeLog.logDebug("BleManager", "onReliableWriteCompleted");
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int i10) {
        IpeLog.logDebug("BleManager", "onServicesDiscovered");
        this.manager.doServicesDiscovered(bluetoothGatt);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i10) {
        IpeLog.logDebug("BleManager", "onCharacteristicRead");
        this.manager.doCharacteristicRead(bluetoothGattCharacteristic, i10);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int i10) {
        IpeLog.logDebug("BleManager", "onDescriptorRead");
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        IpeLog.logDebug("BleManager", "onCharacteristicRead");
        this.manager.doCharacteristicRead(characteristic, status);
    }

}
