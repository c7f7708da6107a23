/*
 * Chain node that hands each entry to an optional LogCallback and then to the next node. The
 * callback is held only weakly, so once it is collected entries go straight on.
 */
package com.valberen.vfxsdk.logger.internal;

import com.valberen.vfxsdk.doodleengine.stylusapi.LogCallback;
import com.valberen.vfxsdk.logger.LinkedLogger;

import java.lang.ref.WeakReference;

/**
 * 输出日志到 logCallback 的处理节点
 */
public class CallbackLogger extends LinkedLogger {
    private WeakReference<LogCallback> mLogCallbackRef;

    public CallbackLogger(){
    }

    public CallbackLogger(LogCallback logCallback){
        if(logCallback != null){
            mLogCallbackRef = new WeakReference<>(logCallback);
        }
    }

    public void setLogCallback(LogCallback logCallback){
        if(logCallback != null){
            mLogCallbackRef = new WeakReference<>(logCallback);
        } else {
            mLogCallbackRef = null;
        }
    }

    public LogCallback getLogCallback(){
        return mLogCallbackRef != null ? mLogCallbackRef.get() : null;
    }

    @Override
    public void log(int level, String name, String msg) {
        LogCallback logCallback = null;
        if(mLogCallbackRef != null){
            logCallback = mLogCallbackRef.get();
        }
        if (logCallback != null) {
            // Exceptions thrown by the callback are dropped so the entry still reaches the next
            // node.
            try {
                logCallback.onLogEmitted(level, name, msg);
            } catch (Exception ignored) {}
        }

        // Unlike Logger, this node checks mNext, so it can end a chain.
        if(mNext != null){
            mNext.log(level, name, msg);
        }
    }
}
