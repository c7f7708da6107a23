/*
 * Receives service-binding callbacks, logs each under UTrace.Sdk.Manager, and submits the
 * follow-up work to RecordWriter.executor so it runs there rather than on the callback's thread.
 * On connect, the IBinder is first turned into an IUTraceInterface. On disconnect and on a null
 * binding, each callback submits its own ActionRunnable.
 */
package com.oplus.utrace.sdk.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.oplus.ipemanager.btadsorb.keyboard.ActionRunnable;
import com.oplus.utrace.lib.IUTraceInterface;
import com.oplus.utrace.lib.UTraceInterfaceProxy;
import com.oplus.utrace.sdk.UTraceApp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UTraceServiceConnection implements ServiceConnection {
  @Override
  public void onServiceConnected(@Nullable ComponentName name, @Nullable IBinder service) {
    UTraceApp.getContext$utrace_sdk_release();
    String proc = collections.m_2.f();
    String msg = "onServiceConnected() name=" + name + " proc=" + proc;
    Log.i("UTrace.Sdk.Manager", msg);
    // 同进程时直接使用本地接口，否则通过代理访问远程服务
    IUTraceInterface iService;
    // A null binder is still passed on, as a null interface.
    if (service == null) {
      iService = null;
    } else {
      // A non-null result comes back only when the binder object is in this process and registered
      // under this exact descriptor; otherwise calls go through the proxy.
      IInterface localInterface = service.queryLocalInterface("com.oplus.utrace.lib.IUTraceInterface");
      if (localInterface instanceof IUTraceInterface) {
        iService = (IUTraceInterface) localInterface;
      } else {
        UTraceInterfaceProxy proxy = new UTraceInterfaceProxy();
        iService = proxy;
        // remote is set before the submit below, so the submitted task receives a proxy that
        // already holds the binder.
        proxy.remote = service;
      }
    }
    RecordWriter.executor.submit(new androidx.constraintlayout.helper.widget.a(iService, 27));
  }

  @Override
  public void onServiceDisconnected(@Nullable ComponentName name) {
    UTraceApp.getContext$utrace_sdk_release();
    String proc = collections.m_2.f();
    String msg = "onServiceDisconnected: Trigger onServiceDisconnected function (proc=" + proc + ")";
    Log.i("UTrace.Sdk.Manager", msg);
    RecordWriter.executor.submit(new ActionRunnable(5));
  }

  @Override
  public void onNullBinding(@NotNull ComponentName name) {
    ServiceConnection.super.onNullBinding(name);
    RecordWriter.executor.submit(new ActionRunnable(4));
  }
}
