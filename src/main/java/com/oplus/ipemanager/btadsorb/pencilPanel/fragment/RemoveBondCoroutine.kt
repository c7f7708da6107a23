/*
 * Unbonds a Bluetooth device and shows the outcome in a toast. Only a result of exactly true
 * counts as success. Null or false gives a failure toast, which asks the user to turn Bluetooth on
 * when it is off.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.widget.Toast
import bluetooth.hid.BondHelper
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.util.PencilUtils

class RemoveBondCoroutine(
    private val builder: COUIAlertDialogBuilder,
    private val fragment: PencilPanelFragment,
    private val mac: String?,
    private val appCtx: Context,
) {
    operator fun invoke() {
        // The fragment counts as live only if it is added and its activity is not finishing. A
        // null activity passes the second test, so isAdded alone decides in that case.
        val remainFragment = fragment.isAdded && fragment.activity?.isFinishing != true
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val device = bluetoothAdapter?.getRemoteDevice(mac)
        // Without a default adapter, device is null. The display name and the direct unbond are
        // then null too, and a failure toast follows.
        val finalDevice = device?.let { PencilUtils.getDeviceDisplayName(it) }
        // While the panel is still shown, unbond through the panel service; otherwise directly.
        val result = if (remainFragment) {
            val viewModel = fragment.mViewModel
            // This path unbonds viewModel.address rather than mac. A missing panel interface gives
            // null.
            viewModel.pencilPanelInterface.value?.removeBond(viewModel.address)
        } else {
            device?.let { BondHelper.removeBond(it) }
        }
        // Toasts use the builder's context while the panel is live, and the application context
        // otherwise.
        val context = if (remainFragment) builder.context else appCtx
        if (result == true) {
            Toast.makeText(
                context,
                String.format(
                    context.getString(StringResourceIds.panel_delete_device_success),
                    finalDevice
                ),
                Toast.LENGTH_SHORT,
            ).show()
        } else {
            if (!PencilUtils.isBluetoothEnabled()) {
                Toast.makeText(
                    context,
                    StringResourceIds.panel_delete_device_failed_open_ble,
                    Toast.LENGTH_SHORT,
                ).show()
            } else {
                Toast.makeText(
                    context,
                    StringResourceIds.panel_delete_device_failed,
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }
}
