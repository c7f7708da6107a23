package com.oplus.ipemanager.btadsorb

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import bluetooth.hid.BondHelper
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager
import com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
import ipe.keyboard.IpeLog
import landeto.ServiceConnectionDispatcher

/**
 * Test screen: buttons 0-9 (MainButtonClickListener) drive the pencil manager and the UI service
 * capsules through deviceManager; ActionLogReceiver logs the bond changes.
 */
class MainActivity : Activity() {
    @JvmField val handler = Handler(Looper.getMainLooper())
    lateinit var deviceManager: DeviceManager
    private val receiver = ActionLogReceiver()
    private lateinit var connection: ServiceConnectionDispatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = BtAdsorbBleManager(this)
        deviceManager = DeviceManager(manager)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        for (i in 0..9) {
            root.addView(Button(this).apply { text = "btn_$i"; setOnClickListener(MainButtonClickListener(this@MainActivity, i)) })
        }
        setContentView(root)
        registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
        // Kind 3 puts the UI service's capsule control into the manager.
        connection = ServiceConnectionDispatcher(manager, 3)
        bindService(Intent(this, UIService::class.java), connection, BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(receiver)
        unbindService(connection)
        deviceManager.manager.destroy()
        super.onDestroy()
    }

    fun showUnlockScreenCapsule() = deviceManager.showUnlock()

    class DeviceManager(val manager: BtAdsorbBleManager) {
        fun start() = manager.init()
        fun showLowBattery() = manager.showLowBatteryCapsule()
        fun showBattery(level: Int) = manager.uiServiceControl?.showBatteryCapsule(level)
        fun showUnlock() = manager.showUnlockTip()
        fun connect(mac: String) = manager.connect(mac)
        fun disconnect(mac: String) = manager.disconnect(mac)
        fun bond(mac: String) = device(mac)?.createBond()
        fun removeBond(mac: String) = device(mac)?.let { BondHelper.removeBond(it) }
        fun requestState(mac: String, callback: Any?) {
            val state = (manager.pencilPanelBinder as IPencilPanelInterface).getConnectState(mac)
            IpeLog.logDebug("MainActivity", "requestState $mac = $state")
        }
        private fun device(mac: String) = BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(mac)
    }
}
