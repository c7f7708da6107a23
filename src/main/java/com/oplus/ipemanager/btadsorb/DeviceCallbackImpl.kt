/*
 * Handles a request to delete a device from the device list and reports the outcome through
 * IResult codes. It sends 0 after removal and 1 on failure. It sends 9 with a turn-on-Bluetooth
 * message when unbonding fails while Bluetooth is off. Pogopin-only keyboards are only removed
 * from DeviceInfoManager, and are refused while connected. Other devices are unbonded through
 * BondHelper. For devices where IPeApplication.isIcelandPencil and find capability both hold, the
 * unbond runs in a coroutine after removal from find, so the result arrives after deleteDevice has
 * returned.
 */
package com.oplus.ipemanager.btadsorb

import android.bluetooth.BluetoothAdapter
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import bluetooth.hid.BondHelper
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils
import com.oplus.ipemanager.btadsorb.util.FindCapabilityUtils
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.mydevices.sdk.DeviceInfoManager
import com.oplus.mydevices.sdk.IDeviceCallback
import com.oplus.mydevices.sdk.IResult
import com.oplus.mydevices.sdk.device.ConnectState
import compat.UnSupportedApiVersionException
import ipe.keyboard.IpeLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class DeviceCallbackImpl(val application: IPeApplication) : IDeviceCallback {

    override fun deleteDevice(deviceId: String, iResult: IResult) {
        IpeLog.logDebug(application.TAG, "deleteDevice")
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val deviceInfo = DeviceInfoManager.queryDeviceById(deviceId)
        IpeLog.logDebug(application.TAG, "registerMyDeviceCallback deviceInfo $deviceInfo")
        // A missing adapter and an unknown deviceId both fall to the final else and report 1.
        if (bluetoothAdapter != null && deviceInfo != null) {
            if (KeyboardUtils.isOnlySupportPogopinKeyboard2(deviceInfo.name)) {
                // A connected pogopin keyboard is refused with a guide message instead of being
                // removed.
                if (deviceInfo.connection != null && deviceInfo.connection!!.connectState == ConnectState.CONNECTED) {
                    iResult.result(1, application.getString(StringResourceIds.pogopin_keyboard_mydevice_delete_fail_guide))
                    return
                }
                // No unbonding happens on this path; the entry is only removed from
                // DeviceInfoManager.
                DeviceInfoManager.remove(deviceInfo, false)
                iResult.result(0, "")
            } else {
                // getRemoteDevice is only called for an address that checkBluetoothAddress
                // accepts. Otherwise bluetoothDevice stays null and the next check reports 1.
                val bluetoothDevice = if (BluetoothAdapter.checkBluetoothAddress(deviceInfo.macAddress)) {
                    bluetoothAdapter.getRemoteDevice(deviceInfo.macAddress)
                } else {
                    null
                }
                // The address must pass both checkBluetoothAddress and
                // PencilUtils.isValidMacAddress before unbonding is tried.
                if (!PencilUtils.isValidMacAddress(
                        deviceInfo.macAddress
                    ) || bluetoothDevice == null
                ) {
                    iResult.result(1, "")
                    return
                }
                try {
                    val isSupport2025pencil = IPeApplication.isIcelandPencil(application, deviceInfo)
                    // Because && short-circuits, queryFindCapability is only asked when
                    // isIcelandPencil is true.
                    val isSupportDeviceFound =
                        isSupport2025pencil && FindCapabilityUtils.queryFindCapability(application)
                    IpeLog.logDebug(
                        application.TAG,
                        "registerMyDeviceCallback isSupportDeviceFound $isSupportDeviceFound"
                    )
                    if (isSupportDeviceFound) {
                        val address = deviceInfo.macAddress
                        // The coroutine runs on the process lifecycle scope, so deleteDevice
                        // returns before iResult is called on this path.
                        ProcessLifecycleOwner.get().lifecycleScope.launch {
                            if (!address.isNullOrBlank()) {
                                // Removal from find runs on the IO dispatcher inside a 300 ms
                                // withTimeoutOrNull. Its outcome, including a null from timing
                                // out, is ignored, and unbonding follows.
                                withTimeoutOrNull(300) {
                                    withContext(Dispatchers.IO) {
                                        FindCapabilityUtils.removeDeviceFromFind(
                                            application,
                                            address
                                        )
                                    }
                                }
                            }
                            // This inner catch is needed because the outer try does not cover code
                            // that runs later inside the launched coroutine.
                            try {
                                if (BondHelper.removeBond(bluetoothDevice)) {
                                    iResult.result(0, "")
                                } else if (!PencilUtils.isBluetoothEnabled()) {
                                    iResult.result(9, application.getString(StringResourceIds.panel_delete_device_failed_open_ble))
                                } else {
                                    iResult.result(1, "")
                                }
                            } catch (e: UnSupportedApiVersionException) {
                                iResult.result(1, "")
                                IpeLog.logError(application.TAG, "UnSupportedApiVersionException")
                            }
                        }
                    } else {
                        // This is the same decision as in the coroutine, taken synchronously: 0 if
                        // removeBond succeeds, 9 if it fails while Bluetooth is off, 1 otherwise.
                        if (BondHelper.removeBond(bluetoothDevice)) {
                            iResult.result(0, "")
                        } else if (!PencilUtils.isBluetoothEnabled()) {
                            iResult.result(9, application.getString(StringResourceIds.panel_delete_device_failed_open_ble))
                        } else {
                            iResult.result(1, "")
                        }
                    }
                } catch (e: UnSupportedApiVersionException) {
                    iResult.result(1, "")
                    IpeLog.logError(application.TAG, "UnSupportedApiVersionException")
                }
            }
        } else {
            iResult.result(1, "")
        }
    }
}
