/*
 * Process-wide holder, created lazily under synchronization, for a service connection, a
 * PencilStateCallback and a bound flag; the connection receives this holder when it is built, and
 * bound starts as FALSE.
 */
package com.oplus.ipemanager.btadsorb.mydevices;

import com.oplus.ipemanager.IUIPageCallback;

import kotlin.LazyThreadSafetyMode;
import collections.m_2;

import landeto.ServiceConnectionDispatcher;

import kotlin.Lazy;

public final class MyDevicesHolder {
    public static final Lazy lazyInstance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, MyDevicesViewModelInitializer.INSTANCE);
    public final ServiceConnectionDispatcher connection;
    public final PencilStateCallback cache;
    public IUIPageCallback uiPageCallback;
    public Boolean bound;

    public MyDevicesHolder() {
        this.cache = new PencilStateCallback();
        this.bound = Boolean.FALSE;
        this.connection = new ServiceConnectionDispatcher(this, 7);
    }
}
