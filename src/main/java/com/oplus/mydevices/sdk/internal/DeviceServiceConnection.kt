/*
 * Manages a bound connection to an external service and shares its binder interface with the SDK's
 * registered callbacks. bindService starts an asynchronous bind. onServiceConnected then stores
 * the interface in mInterface, releases any thread waiting in getInterfaceLock, notifies
 * DeviceSdk.mCallbacks and runs an initial remote call on a single-thread executor. That call
 * picks its method code by the installed app's version code, and on result code 0 it asks
 * unbindIfNeed to schedule a delayed unbind. The binding is kept while devices are known and
 * DeviceSdk.aliveFlag is positive; otherwise a timer task unbinds ten seconds later.
 */
package com.oplus.mydevices.sdk.internal

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.heytap.deviceinfo.AnimationEndListener
import com.heytap.deviceinfo.ConnectResultObserver
import com.heytap.deviceinfo.OtaConstants
import com.oplus.mydevices.sdk.DeviceInfoManager
import com.oplus.mydevices.sdk.DeviceSdk
import com.oplus.mydevices.sdk.Utils
import com.oplus.mydevices.sdk.utils.LogUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class DeviceServiceConnection {

    companion object {
        private const val TAG = "DeviceServiceConnection"

        private const val CONNECTED = 1
        private const val DISCONNECTED = 2

        private const val CONNECTING = 3
        private const val DISCONNECTING = 4

        private const val TIME_OUT = 5000L
        private const val TIME_10_S = 10 * 1000L

        private const val META_KEY = "oplus.devicecards.provider"
    }

    /**
     * getInterfaceLock creates a new latch before each bind it waits on, and onServiceConnected
     * counts it down; a connect with no waiting thread just counts down an old or null latch.
     */
    internal var mCountDownLatch: CountDownLatch? = null

    @Volatile
    internal var mInterface: OtaConstants? = null

    @Volatile
    var mConnectState = DISCONNECTED

    /**
     * A single timer thread runs the unbind tasks, and unbindTask holds the pending one so that
     * createTimeTask can cancel it.
     */
    private val mTimer: Timer = Timer()
    private var unbindTask: TimerTask? = null

    private val mLock = Any()

    internal val mConfigManager: ConfigurationManager by lazy {
        ConfigurationManager()
    }

    /**
     * This executor has one thread, so the initial remote calls from repeated connects run one at
     * a time, in order, off the thread that delivers onServiceConnected.
     */
    val executor = Executors.newSingleThreadExecutor()

    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // use the local interface if present, otherwise wrap the binder in a proxy
            val localInterface = service.queryLocalInterface("com.heytap.deviceinfo.MyDevicesInterface")
            // queryLocalInterface gives a non-null object only when the binder lives in this
            // process; a remote binder is wrapped in AnimationEndListener with mRemote pointing at
            // it.
            val asInterface: OtaConstants = if (localInterface != null && localInterface is OtaConstants) {
                localInterface
            } else {
                val proxy = AnimationEndListener()
                proxy.mRemote = service
                proxy
            }
            mInterface = asInterface
            LogUtils.d(TAG, "onServiceConnected service != null:" + (service != null))
            // mInterface is set before the latch is released, so a caller woken in
            // getInterfaceLock returns the new interface.
            mCountDownLatch?.countDown()
            mConnectState = CONNECTED
            synchronized(DeviceSdk.mCallbacks) {
                for (callback in DeviceSdk.mCallbacks) {
                    callback.onDeviceServiceConnected(asInterface)
                }
            }

            // remote call for initial
            try {
                executor.execute { callInitialCompat() }
            } catch (e: Exception) {
                LogUtils.e(TAG, "initial remote call error", e)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            LogUtils.d(TAG, "onServiceDisconnected")
            mConnectState = DISCONNECTED
            synchronized(DeviceSdk.mCallbacks) {
                for (callback in DeviceSdk.mCallbacks) {
                    callback.onDeviceServiceDisconnected()
                }
            }
            mInterface = null
        }

        /**
         * 兼容 108 Code之前的底座
         */
        private fun callInitialCompat() {
            try {
                val myDeviceVersionCode = Utils.myDeviceApkVersionCode
                LogUtils.i(TAG, "current MyDevices versionCode: $myDeviceVersionCode")

                // At 108000 or above the newer initial call is used. Below that, method code 0 is
                // sent with the callback binder and this app's provider authority.
                if (myDeviceVersionCode >= 108000L) {
                    // 正常远程通道，108code之后
                    remoteCallInnerInitial()
                } else {
                    val context = DeviceSdk.applicationContext
                    val remoteCallBundle = Bundle()
                    val appCallback = AppCallback()
                    remoteCallBundle.putBinder("callback", appCallback)
                    val currentAuthority = Utils.findProvider(context)?.authority
                    remoteCallBundle.putString("authority", currentAuthority)

                    // 108之前的方法码为 0
                    val resultBundle = mInterface?.call(0, remoteCallBundle)
                    // Bundle.getInt yields 0 when the key is missing, so any non-null reply
                    // without result_code also leads to unbindIfNeed. A null interface or a null
                    // reply gives null and no unbind.
                    val resultCode = resultBundle?.getInt("result_code")
                    if (resultCode == 0) {
                        unbindIfNeed()
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "callInitialCompat: remote exception")
            }
        }

        private fun remoteCallInnerInitial() {
            val bundle = Bundle()

            val context = DeviceSdk.applicationContext
            val metaDataBundle = Utils.findProvider(context)?.metaData
            // If the provider is found but the key is absent, the value is 0; if there is no
            // provider or no metadata, it is -1. That value is what getXmlVersion receives.
            val metaDataValue = metaDataBundle?.getInt(META_KEY, 0) ?: -1

            bundle.putLong("xml_version", mConfigManager.getXmlVersion(metaDataValue))
            bundle.putBinder("callback", AppCallback())
            try {
                // 新版本底座使用 196609 的方法码做初始化，老的兼容模式用 0
                val resultBundle = mInterface?.call(196609, bundle)
                val resultCode = resultBundle?.getInt("result_code")

                LogUtils.d(TAG, "resultCode $resultCode")

                if (resultCode == 0) {
                    unbindIfNeed()
                }

                synchronized(DeviceSdk.mCallbacks) {
                    for (callback in DeviceSdk.mCallbacks) {
                        // A null resultCode, from a missing interface or reply, is reported to the
                        // callbacks as 1.
                        callback.onConnectResult(resultCode ?: 1)
                    }
                }
            } catch (e: Throwable) {
                LogUtils.e(
                    TAG,
                    "something error when remote call, ${if (e is Exception) e.message else ""}"
                )
            }
        }
    }

    /**
     * 检查,是否需要绑定底座
     */
    private fun checkNeedBinder(): Boolean {
        // The binding is kept only when both conditions hold. For example, two known devices with
        // aliveFlag 0 returns false and lets the unbind run.
        val needBind = DeviceInfoManager.queryDevices().isNotEmpty()
        if (needBind && DeviceSdk.aliveFlag > 0) {
            return true
        }
        return false
    }

    private fun createTimeTask(): TimerTask {
        // Cancelling the previous task means only the latest schedule fires, so each unbindIfNeed
        // call pushes the unbind ten seconds past that call.
        unbindTask?.cancel()

        unbindTask = object : TimerTask() {
            override fun run() {
                unbindTask = null
                // The need is checked again when the task fires, so devices or aliveFlag changing
                // during the delay keep the binding. Only a CONNECTED state is unbound.
                val needBind = checkNeedBinder()
                if (!needBind) {
                    if (mConnectState == CONNECTED) {
                        unbindService()
                    }
                }
            }
        }

        return unbindTask!!
    }

    fun bindService() {
        LogUtils.i(TAG, "bind service.")
        mConnectState = CONNECTING
        val intent = Intent("com.heytap.mydevices.ProviderMonitor")
        intent.setPackage("com.heytap.mydevices")
        // bindService will return false if there is no such service
        try {
            DeviceSdk.mApplicationContext?.bindService(
                intent,
                mConnection,
                Context.BIND_AUTO_CREATE
            )
        } catch (ex: Exception) {
            LogUtils.d(TAG, "bindDeviceProxy error:" + ex.message)
        }
    }

    fun getInterfaceLock(): OtaConstants? {
        synchronized(mLock) {
            // If an interface already exists, it is returned without binding again.
            if (mConnectState == CONNECTED && mInterface != null) {
                return mInterface
            }

            // Because mLock is held, callers queue up here. Each waits at most TIME_OUT (5000 ms)
            // and may still get null if the service has not connected by then.
            try {
                mCountDownLatch = CountDownLatch(1)
                bindService()
                mCountDownLatch?.await(TIME_OUT, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                LogUtils.e(TAG, "wait error!", e)
            }
            return mInterface
        }
    }

    fun isConnected(): Boolean {
        return mConnectState == CONNECTED
    }

    fun unbindIfNeed() {
        if (!checkNeedBinder()) {
            LogUtils.i(TAG, "start unbind task.")
            // The task runs on the timer thread after TIME_10_S, which is 10000 ms.
            mTimer.schedule(createTimeTask(), TIME_10_S)
        }
    }

    fun unbindService() {
        LogUtils.i(TAG, "unbind service.")
        mConnectState = DISCONNECTING
        try {
            DeviceSdk.mApplicationContext?.unbindService(mConnection)
        } catch (e: Exception) {
            LogUtils.e(TAG, "unbind error")
        }
    }

    interface IServiceConnectionCallback {
        fun onConnected(myDevices: OtaConstants)
    }

    class AppCallback : ConnectResultObserver() {
        init {
            attachInterface(this, "com.heytap.deviceinfo.DeviceAppCallbackInterface")
        }

        /**
         * Every registered callback is invoked with the same arguments, but only the last one's
         * bundle is returned. With no callbacks registered, an empty bundle comes back.
         */
        override fun call(i: Int, bundle: Bundle?): Bundle {
            LogUtils.i(TAG, "callback: $i")
            var resultBundle = Bundle()
            synchronized(DeviceSdk.mCallbacks) {
                for (callback in DeviceSdk.mCallbacks) {
                    resultBundle = callback.call(i, bundle)
                }
            }

            return resultBundle
        }
    }
}
