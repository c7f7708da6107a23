// The app's side of the My Devices SDK: keeps the application context and the app's
// IDeviceCallbacks, and reaches the My Devices host through DeviceServiceConnection.
package com.oplus.mydevices.sdk

import android.content.Context
import com.heytap.deviceinfo.OtaConstants
import com.oplus.mydevices.sdk.internal.DeviceServiceConnection

object DeviceSdk {
    /** Host -> app request: delete the device card named by the extra "deviceId". */
    const val METHOD_DELETE_DEVICE = 131073

    @JvmField
    @Volatile
    var mApplicationContext: Context? = null

    /** Callbacks the host's requests and the connection events are handed to. */
    @JvmField
    val mCallbacks: MutableList<IDeviceCallback> = ArrayList()

    /** A positive value keeps the host bound while devices exist. */
    @JvmField
    @Volatile
    var aliveFlag: Int = 0

    private val connection: DeviceServiceConnection by lazy { DeviceServiceConnection() }

    @get:JvmName("applicationContextValue")
    val applicationContext: Context?
        get() = mApplicationContext

    @JvmStatic
    fun getApplicationContext(): Context? = mApplicationContext

    @JvmStatic
    fun init(context: Context) {
        mApplicationContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun registerCallback(callback: IDeviceCallback) {
        synchronized(mCallbacks) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback)
            }
        }
    }

    @JvmStatic
    fun unregisterCallback(callback: IDeviceCallback) {
        synchronized(mCallbacks) { mCallbacks.remove(callback) }
    }

    @JvmStatic
    fun isServiceConnected(): Boolean = connection.isConnected()

    /** The host interface; binds the host first when needed (waits up to 5 s). */
    @JvmStatic
    fun getInterfaces(): OtaConstants? = connection.getInterfaceLock()
}
