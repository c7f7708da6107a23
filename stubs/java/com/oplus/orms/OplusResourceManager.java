// Stand-in for the Oplus resource manager service (ORMS) SDK: a performance-hint service of the
// Oplus system. This one keeps the scene actions that callers set until they clear them.
package com.oplus.orms;

import com.oplus.orms.info.OrmsSaParam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class OplusResourceManager {
    private static final Map<Class<?>, OplusResourceManager> MANAGERS = new ConcurrentHashMap<>();
    private final AtomicLong mNextHandle = new AtomicLong(1);
    private final Map<Long, OrmsSaParam> mActive = new ConcurrentHashMap<>();

    public static OplusResourceManager getInstance(Class<?> owner) {
        return MANAGERS.computeIfAbsent(owner, k -> new OplusResourceManager());
    }

    public long ormsSetSceneAction(OrmsSaParam param) {
        long handle = mNextHandle.getAndIncrement();
        mActive.put(handle, param);
        return handle;
    }

    public void ormsClrSceneAction(long handle) {
        mActive.remove(handle);
    }
}
