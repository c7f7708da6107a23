/*
 * Asks the system to cut drawing latency for stylus input through several device-specific hooks.
 * The static helpers send a fixed frame-rate value to a valid Surface. requestVrrVsyncOffset finds
 * a system binder through getVrrService and sends it a one-way transaction carrying the vsync
 * parameters. startORMS and startUah take a scene code: 0 acquires a stylus-operate resource
 * request, and 1 or 3 releases it. The instance keeps the clients and handles between calls, so a
 * release only works on the same instance that acquired.
 */
package com.valberen.vfxsdk.doodleengine.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.view.Surface
import androidx.annotation.RequiresApi
import com.oplus.orms.OplusResourceManager
import com.oplus.orms.info.OrmsSaParam
import com.oplus.osense.OsenseResClient
import com.oplus.osense.info.OsenseSaRequest
import com.oplus.uah.UAHResClient
import com.oplus.uah.info.UAHEventRequest
import com.valberen.vfxsdk.logger.AppLogger
import java.lang.reflect.InvocationTargetException

/**
 * mContext may be null, but requestVrrVsyncOffset dereferences it with !!, and setResampleTouch
 * needs it to be an Activity.
 */
class LatencyReduceUtils(private var mContext: Context?) {

    companion object {
        private const val TAG = "LatencyReduceUtils"

        /**
         * Event id passed to UAHEventRequest when startUah acquires.
         */
        private const val EVENT_STYLUS_OPERATE = 157

        /**
         * A null or released surface is ignored; disableFastCompositionMode differs only in
         * passing a value one lower.
         */
        fun enableFastCompositionMode(surface: Surface?) {
            if (surface != null && surface.isValid) {
                surface.setFrameRate(1473f, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT)
            }
        }

        fun disableFastCompositionMode(surface: Surface?) {
            if (surface != null && surface.isValid) {
                surface.setFrameRate(1472f, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT)
            }
        }
    }

    private var mOrmsManager: OplusResourceManager? = null
    /**
     * Starts at 0 and is replaced by the handle from ormsSetSceneAction; the release branch of
     * startORMS unwraps it with !!.
     */
    private var mOrmHandle: Long? = 0L

    private var mOsenseClient: OsenseResClient? = null
    /**
     * Passed to osenseClrSceneAction when startORMS releases the OSense scene.
     */
    private var mOsenseHandle: Long? = 0L

    /**
     * ServiceManager is a hidden class, so it is reached by reflection. Returns null when the
     * service is not registered or any reflection step fails; failures are logged, not thrown.
     */
    @SuppressLint("PrivateApi")
    private fun getVrrService(): IBinder? {
        var vrrManagerService: IBinder? = null
        try {
            val serviceManagerClazz = Class.forName("android.os.ServiceManager")
            val getServiceMethod = serviceManagerClazz.getMethod("getService", String::class.java)
            // The receiver is null because getService is static.
            vrrManagerService = getServiceMethod.invoke(null, "oplus_vrr_service") as IBinder?
            if (vrrManagerService != null) {
                AppLogger.PAINT.i(TAG, "reflect ServiceManager method success.")
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            AppLogger.PAINT.w(TAG, "reflect ServiceManager method error: $e")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            AppLogger.PAINT.w(TAG, "reflect ServiceManager method error: $e")
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            AppLogger.PAINT.w(TAG, "reflect ServiceManager method error: $e")
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            AppLogger.PAINT.w(TAG, "reflect ServiceManager method error: $e")
        }
        return vrrManagerService
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun requestVrrVsyncOffset(vsyncMode: Int, vsyncPercent: Float, vsyncOffset: Float) {
        val vrrManagerService = getVrrService()
        if (vrrManagerService != null) {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            data.writeInterfaceToken("com.oplus.vrr.IOPlusRefreshRate")
            data.writeInt(vsyncMode)
            data.writeFloat(vsyncPercent)
            data.writeFloat(vsyncOffset)
            // getOpPackageName is public only from API 29, which the RequiresApi annotation
            // reflects.
            data.writeString(mContext!!.opPackageName)

            try {
                // Flag 1 is FLAG_ONEWAY, so the call returns without waiting and reply stays
                // empty; finally recycles both parcels even when transact throws.
                vrrManagerService.transact(9, data, reply, 1)
                AppLogger.PAINT.w(TAG, "transact oplus_vrr_service service success.")
            } catch (e: RemoteException) {
                e.printStackTrace()
                AppLogger.PAINT.w(TAG, "transact oplus_vrr_service service error: $e")
            } finally {
                reply.recycle()
                data.recycle()
            }
        } else {
            AppLogger.PAINT.w(TAG, "can not get oplus_vrr_service service!")
        }
    }

    /**
     * setOplusResampleTouch is not in the public View API, so it is looked up reflectively; a
     * non-Activity context or a missing method is caught and only printed, making the call a
     * no-op.
     */
    fun setResampleTouch(enable: Boolean) {

        try {
            val viewClass = Class.forName("android.view.View")
            val setResample = viewClass.getMethod("setOplusResampleTouch", Boolean::class.java)
            setResample.invoke((mContext as Activity).window.decorView, enable)
            AppLogger.PAINT.d(TAG, "called setOplusResampleTouch: $enable")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scene 0 acquires, 1 or 3 release; any other value does nothing.
     */
    fun startORMS(scene: Int) {
        if (scene == 0) {
            try {
                if (mOsenseClient == null) {
                    // The client is created lazily once and reused by later acquires and releases.
                    mOsenseClient = OsenseResClient.get(PaintInstance::class.java)
                }
                val saRequest =
                    OsenseSaRequest("", "OSENSE_ACTION_STYLUS_OPERATE", 10000)
                mOsenseClient?.osenseSetSceneAction(saRequest)
                AppLogger.PAINT.i(TAG, "OSense SetSceneAction OSENSE_ACTION_STYLUS_OPERATE")
            } catch (e: NoClassDefFoundError) {
                // Fall back to ORMS when OSense is not available
                try {
                    // Reached only when OSense classes cannot be loaded; other OSense exceptions
                    // are just logged and do not fall back to ORMS.
                    mOrmsManager = OplusResourceManager.getInstance(PaintInstance::class.java)
                    mOrmHandle = mOrmsManager?.ormsSetSceneAction(
                        OrmsSaParam(
                            "",
                            "ORMS_ACTION_STYLUS_OPERATE",
                            10000
                        )
                    )
                    AppLogger.PAINT.i(TAG, "Orms SetSceneAction ORMS_ACTION_STYLUS_OPERATE")
                } catch (err: NoClassDefFoundError) {
                    AppLogger.PAINT.e(TAG, "ORMS NoClassDefFoundError Exception")
                } catch (err: Exception) {
                    AppLogger.PAINT.e(TAG, "ORMS Exception")
                }
            } catch (e: Exception) {
                AppLogger.PAINT.e(TAG, "Osense Exception")
            }
        } else if (1 == scene || 3 == scene) {
            // When mOsenseClient is null, the elvis operator falls through to the ORMS manager; if
            // neither was created, nothing is released.
            mOsenseClient?.run {
                mOsenseClient?.osenseClrSceneAction(mOsenseHandle!!)
                AppLogger.PAINT.i(TAG, "OSense clsSceneAction OSENSE_ACTION_STYLUS_OPERATE")
            } ?: mOrmsManager?.run {
                mOrmsManager?.ormsClrSceneAction(mOrmHandle!!)
            }
        }
    }

    private var mUAHResClient: UAHResClient? = null
    /**
     * A positive value is a held handle; 0 initially and -1 after release both mean none, and only
     * positive values are released.
     */
    private var mUahHandle: Int = 0
    fun startUah(scene: Int) {
        if (mContext == null) {
            AppLogger.PAINT.e(TAG, "context is null")
            return
        }
        if (scene == 0) {
            // An existing handle is released before re-acquiring so repeated scene-0 calls do not
            // leave earlier handles held.
            if (mUAHResClient != null && mUahHandle > 0) {
                mUAHResClient?.release(mUahHandle)
                AppLogger.PAINT.i(TAG, "uah handle is released")
            }
            // Reset first so that a null client or a failed acquire leaves no stale handle.
            mUahHandle = -1
            if (mUAHResClient == null) {
                mUAHResClient = UAHResClient.get(PaintInstance::class.java)
            }
            if (mUAHResClient != null) {
                val pkgName = mContext!!.packageName
                val eventRequest =
                    UAHEventRequest(EVENT_STYLUS_OPERATE, pkgName, 10000, null)
                // Only a result above 0 counts as success, e.g. handle 5 is later passed to
                // release(5).
                mUahHandle = mUAHResClient!!.acquireEvent(eventRequest)
                if (mUahHandle > 0) {
                    AppLogger.PAINT.i(TAG, "send event acquire success")
                }
            }
        } else if (1 == scene || 3 == scene) {
            // After release the handle becomes -1, so a second release call is skipped.
            if (mUAHResClient != null && mUahHandle > 0) {
                mUAHResClient?.release(mUahHandle)
                mUahHandle = -1
                AppLogger.PAINT.i(TAG, "uah handle is released")
            }
        }
    }
}
