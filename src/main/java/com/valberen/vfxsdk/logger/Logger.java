/*
 * Front node of a LinkedLogger chain. Each call first normalises its tag and message and then
 * forwards them to mNext. The Throwable overloads append a newline and the stack trace before
 * forwarding. log uses mNext without checking it, so a next node has to be set through setNext or
 * by LinkedLogger before the first call.
 */
package com.valberen.vfxsdk.logger;

import android.util.Log;

/**
 * 日志输出，支持开发者自行定义实现来扩展支持
 */
public class Logger extends LinkedLogger {
    private final String mTagPrefix;

    public Logger() {
        this(null);
    }

    public Logger(String namespace) {
        mTagPrefix = namespace;
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (mTagPrefix != null) {
            // Example: namespace "Paint" and tag "View" give "Paint:View"; the no-arg constructor
            // leaves tags unchanged.
            tag = mTagPrefix + ":" + tag;
        }
        if (msg == null) {
            // Replaces a null message so nodes further down the chain always receive a string.
            msg = "null";
        }
        mNext.log(level, tag, msg);
    }

    public void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg + "\n" + Log.getStackTraceString(tr));
    }


    public void setNext(LinkedLogger next) {
        mNext = next;
    }

    public LinkedLogger getNext() {
        return mNext;
    }
}
