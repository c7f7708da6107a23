// Stand-in for the backup SDK's LockManager (com.oplus.backup.sdk.component.plugin), which cannot be had:
// holds the pause lock that the backup host takes while a backup or restore is paused; a plugin
// clears it when it starts so that a lock left by an earlier run does not hold it.
package com.oplus.backup.sdk.component.plugin;

public final class LockManager {
    private static final LockManager INSTANCE = new LockManager();

    private boolean mLocked;

    private LockManager() {
    }

    public static LockManager getInstance() {
        return INSTANCE;
    }

    public synchronized void lock() {
        mLocked = true;
    }

    public synchronized boolean isLocked() {
        return mLocked;
    }

    public synchronized void clearLock() {
        mLocked = false;
        notifyAll();
    }
}
