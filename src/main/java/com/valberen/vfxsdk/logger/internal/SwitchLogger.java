/*
 * Chain filter: in debug mode every entry reaches mNext; otherwise only an enabled node passes
 * entries at Log.INFO or above. Example: with debug off, DEBUG (3) is dropped and WARN (5) passes,
 * while a node built with false drops everything.
 */
package com.valberen.vfxsdk.logger.internal;

import android.util.Log;

import com.valberen.vfxsdk.logger.LinkedLogger;
import com.valberen.vfxsdk.logger.PaintLoggerConfig;

/**
 * 日志输出开关处理节点。 通过 {@link PaintLoggerConfig} 配置日志输出等级
 */
public class SwitchLogger extends LinkedLogger {
    private final boolean mEnable;

    public SwitchLogger() {
        this(true);
    }

    public SwitchLogger(boolean enable) {
        mEnable = enable;
    }

    @Override
    public void log(int level, String name, String msg) {
        if (PaintLoggerConfig.INSTANCE.isDebug()) {
            mNext.log(level, name, msg);
        } else if (mEnable && level >= Log.INFO) {
            mNext.log(level, name, msg);
        }
    }
}
