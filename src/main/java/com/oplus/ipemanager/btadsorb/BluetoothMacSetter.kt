/*
 * Works out a Bluetooth address for the service and hands it to BluetoothMacCoroutine, blocking
 * the calling thread until that coroutine returns, then logs the boolean result. The address comes
 * from BluetoothMacProvider first and, if empty, from md5Short of the android_id setting. The
 * chosen value sits in a Ref.ObjectRef, so the coroutine receives the holder itself rather than a
 * copy of the string.
 */
package com.oplus.ipemanager.btadsorb

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import bluetooth.BluetoothMacProvider
import app.lambda.types.NullaryFunction
import app.ota.task.DebugLog
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import ipe.keyboard.IpeLog

class BluetoothMacSetter(private val service: CoreService) : Lambda<Any>(0), NullaryFunction {
    override fun invoke() {
        val context: Context = service
        val accessFlag = CoreService.NO_FLAGS
        val btMac = Ref.ObjectRef<String?>()
        val address = BluetoothMacProvider.getMac()
        btMac.element = address
        // Fall back to a value derived from the android id when no address is known
        if (TextUtils.isEmpty(address)) {
            // A SecurityException while reading android_id is only logged, which leaves btMac
            // empty so the next check returns false.
            try {
                val androidId = Settings.Secure.getString(context.getContentResolver(), "android_id")
                btMac.element = CoreService.md5Short(androidId!!)
            } catch (e: SecurityException) {
                IpeLog.logDebug("CoreService", "setBluetoothMAC Exception")
            }
        }
        val result: Boolean
        if (TextUtils.isEmpty(btMac.element)) {
            IpeLog.logDebug("CoreService", "setBluetoothMAC btMac empty")
            result = false
        } else {
            IpeLog.logDebug("CoreService", "setBluetoothMAC btMac = " + collections.m_2.t0(btMac.element))
            // runBlocking blocks the thread calling invoke until execute finishes; on the empty
            // path above the coroutine never runs.
            result = runBlocking { BluetoothMacCoroutine(service, btMac).execute() }
        }
        DebugLog.logBoolean("sendMacByPogopin, result = ", result, "CoreService")
    }
}
