// Stand-in for the Oplus OSense resource SDK: a performance-hint service of the Oplus system.
// This one keeps the scene actions that callers set until they clear them.
package com.oplus.osense;

import com.oplus.osense.info.OsenseSaRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class OsenseResClient {
    private static final Map<Class<?>, OsenseResClient> CLIENTS = new ConcurrentHashMap<>();
    private final AtomicLong mNextHandle = new AtomicLong(1);
    private final Map<Long, OsenseSaRequest> mActive = new ConcurrentHashMap<>();

    public static OsenseResClient get(Class<?> owner) {
        return CLIENTS.computeIfAbsent(owner, k -> new OsenseResClient());
    }

    public long osenseSetSceneAction(OsenseSaRequest request) {
        long handle = mNextHandle.getAndIncrement();
        mActive.put(handle, request);
        return handle;
    }

    public void osenseClrSceneAction(long handle) {
        mActive.remove(handle);
    }
}
