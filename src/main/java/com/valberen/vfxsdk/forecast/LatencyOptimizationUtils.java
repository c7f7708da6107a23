/*
 * Asks the system for lower rendering latency in two independent ways. One is a one-way binder
 * call to a refresh-rate service, which is found by reflection on the hidden ServiceManager. The
 * other is a pair of frame-rate hints on a Surface that turn fast composition on or off. INSTANCE
 * is the only instance because the constructor is private; it holds no state, so each request
 * looks the service up again. Failures are only logged, so callers get no signal about whether a
 * request arrived.
 */
package com.valberen.vfxsdk.forecast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 专注在优化延时方面的工具类
 */
public final class LatencyOptimizationUtils {

    private static final String TAG = "Forecast:LatencyOptimization";

    //手动使能快速合成模式
    private static final float FAST_COMPOSITION_MODE = 1473.0f;
    //手动禁用快速合成模式
    private static final float DIS_FAST_COMPOSITION_MODE = 1472.0f;

    private LatencyOptimizationUtils() {
    }

    /**
     * Calls the hidden ServiceManager.getService(String) by reflection and returns null if the
     * lookup throws or the service is not registered; a silent null means no service was
     * registered.
     */
    @SuppressLint("PrivateApi")
    private IBinder getVrrService() {
        IBinder bind = null;
        try {
            @SuppressLint("PrivateApi") Method mhd = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", new Class[]{String.class});
            bind = (IBinder) mhd.invoke(null, "oplus_vrr_service");
            if (bind != null) {
                Log.i(TAG, "reflect ServiceManager method success.");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.w(TAG, "reflect ServiceManager method error: " + e);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.w(TAG, "reflect ServiceManager method error: " + e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.w(TAG, "reflect ServiceManager method error: " + e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.w(TAG, "reflect ServiceManager method error: " + e);
        }
        return bind;
    }

    /**
     * The parcel order is the request contract: token, mode, target frame rate, the second float,
     * then the caller's op package name, and the receiver reads them in that order.
     */
    @RequiresApi(29)
    public void requestVrrVsyncOffset(@NonNull Context context, int mode, float targetNormalizeFrameRate, float feaseto) {
        IBinder remote = getVrrService();
        if (remote != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken("com.oplus.vrr.IOPlusRefreshRate");
            data.writeInt(mode);
            data.writeFloat(targetNormalizeFrameRate);
            data.writeFloat(feaseto);
            data.writeString(context.getOpPackageName());
            try {
                // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting and the reply
                // stays empty; the success log only means the call was sent.
                remote.transact(9, data, reply, 1);
                Log.w(TAG, "transact oplus_vrr_service service success.");
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.w(TAG, "transact oplus_vrr_service service error: " + e);
            } finally {
                // Both pooled parcels are recycled on every path, including after a
                // RemoteException.
                data.recycle();
                reply.recycle();
            }
        } else {
            Log.w(TAG, "can not get oplus_vrr_service service!");
        }
    }

    /**
     * Sends the enable value as a frame rate with compatibility 0, the default; a null or released
     * surface is skipped.
     */
    public final void enableFastCompositionMode(@Nullable Surface surface) {
        if (!(surface == null || !surface.isValid())) {
            surface.setFrameRate(FAST_COMPOSITION_MODE, 0);
        }
    }

    public final void disableFastCompositionMode(@Nullable Surface surface) {
        if (!(surface == null || !surface.isValid())) {
            surface.setFrameRate(DIS_FAST_COMPOSITION_MODE, 0);
        }
    }

    // single instance
    public static final LatencyOptimizationUtils INSTANCE = new LatencyOptimizationUtils();
}
