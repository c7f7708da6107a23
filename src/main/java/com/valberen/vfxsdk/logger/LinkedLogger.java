package com.valberen.vfxsdk.logger;

/**
 * One node of the SDK's log chain. A node handles a line and may hand it on to mNext.
 */
public abstract class LinkedLogger {
    protected LinkedLogger mNext;

    public abstract void log(int level, String tag, String msg);

    public void setNext(LinkedLogger next) {
        mNext = next;
    }
}
