/*
 * Sends a Bluetooth MAC address to the keyboard over KeyboardService2's serial port and reports
 * whether the device acknowledged it. execute passes a block to CoreService.retryTask with 3 and
 * 200. That block calls setBluetoothMac only when service.keyboardManager is non-null, and
 * otherwise yields false. setBluetoothMac turns the shared btMac string into six bytes, reverses
 * them, wraps them in two nested frames and checks the reply bytes.
 */
package com.oplus.ipemanager.btadsorb

import android.util.Log
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils
import ipe.keyboard.IpeLog
import kotlin.jvm.internal.Ref
import landeto.KeyboardService2

internal class BluetoothMacCoroutine(private val service: CoreService, private val btMac: Ref.ObjectRef<String?>) {


    suspend fun execute(): Boolean {
        return CoreService.retryTask(service, 3, 200) {
            // btMac is read each time the block runs, so a value set on the shared Ref before a
            // later attempt is used. A null becomes the empty string, which then fails the length
            // check.
            val result = service.keyboardManager?.let {
                setBluetoothMac(btMac.element ?: "")
            } ?: false
            IpeLog.logDebug("CoreService", "setBluetoothMAC result = $result")
            result
        }
    }

    private fun setBluetoothMac(mac: String): Boolean {
        val keyboard = KeyboardService2.INSTANCE
        Log.i("tn_kb_app", "setBluetoothMAC mac = $mac")
        // Colons are dropped first, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", twelve hex
        // digits for six bytes.
        val hex = mac.replace(":", "").trim { it <= ' ' }
        if (hex.length != 12) {
            Log.i("tn_kb_app", "max length != 12")
            return false
        }
        val macBytes: ByteArray? = try {
            if (hex.isEmpty()) {
                null
            } else {
                val length = hex.length
                val bytes = ByteArray(length / 2)
                for (i in 0 until length step 2) {
                    bytes[i / 2] = ((CommonUtils.hexCharToInt(hex[i]) shl 4) or
                            CommonUtils.hexCharToInt(hex[i + 1])).toByte()
                }
                bytes
            }
        } catch (e: Exception) {
            Log.i("tn_kb_app", "hex read exception: " + e.message)
            return false
        }
        if (macBytes == null || macBytes.size != 6) {
            Log.i("tn_kb_app", "macByte == null || macByte.length != 6")
            return false
        }
        // The device expects the MAC in reversed byte order
        val reversed = ByteArray(6)
        for (i in 0 until 6) {
            reversed[i] = macBytes[5 - i]
        }
        if (keyboard.serialPort == null) {
            return false
        }
        // Frames are laid out as [command, payload length, payload...]
        val payload = ByteArray(8)
        payload[0] = 13
        payload[1] = 6
        System.arraycopy(reversed, 0, payload, 2, 6)
        // For that example the outer frame is [58, 8, 13, 6, FF, EE, DD, CC, BB, AA], which is the
        // 8-byte inner frame behind a 2-byte header.
        val command = ByteArray(10)
        command[0] = 58
        command[1] = 8
        System.arraycopy(payload, 0, command, 2, 8)
        var response: ByteArray? = null
        // There are up to three attempts. Each one writes the command and, only if that write
        // succeeds, reads a 64-byte reply, stopping at the first successful read.
        for (i in 0 until 3) {
            if (keyboard.transfer(true, command)) {
                val buffer = ByteArray(64)
                if (keyboard.transfer(false, buffer)) {
                    response = buffer
                    break
                }
            }
        }
        // The reply must have 59 at index 0, 13 at index 2 and 1 at index 4. No reply after three
        // attempts gives false.
        return response != null && response[0] == 59.toByte() && response[2] == 13.toByte() && response[4] == 1.toByte()
    }
}
