/*
 * Process-wide switch that SwitchLogger reads. debug is static and starts true, so all entries
 * pass until setDebug(false) is called on INSTANCE.
 */
package com.valberen.vfxsdk.logger;

/**
 * 日志链配置
 */
public final class PaintLoggerConfig {
    private PaintLoggerConfig() {
    }

    // 标记是否 debug 模式，debug 模式下，log 不被过滤
    private static boolean debug = true;

    public final boolean isDebug() {
        return debug;
    }

    public final void setDebug(boolean value) {
        debug = value;
    }

    // single instance
    public static final PaintLoggerConfig INSTANCE = new PaintLoggerConfig();
}
