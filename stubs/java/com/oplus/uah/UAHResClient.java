// Stand-in for the Oplus UAH (user-aware hint) resource SDK: a performance-hint service of the
// Oplus system. This one hands out positive handles for acquired events and forgets them on release.
package com.oplus.uah;

import com.oplus.uah.info.UAHEventRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UAHResClient {
    private static final Map<Class<?>, UAHResClient> CLIENTS = new ConcurrentHashMap<>();
    private final AtomicInteger mNextHandle = new AtomicInteger(1);
    private final Map<Integer, UAHEventRequest> mActive = new ConcurrentHashMap<>();

    public static UAHResClient get(Class<?> owner) {
        return CLIENTS.computeIfAbsent(owner, k -> new UAHResClient());
    }

    public int acquireEvent(UAHEventRequest request) {
        int handle = mNextHandle.getAndIncrement();
        mActive.put(handle, request);
        return handle;
    }

    public void release(int handle) {
        mActive.remove(handle);
    }
}
