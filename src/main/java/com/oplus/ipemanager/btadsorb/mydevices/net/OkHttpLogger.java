/*
 * Sends each line from OkHttp's logging interceptor to IpeLog at debug level under the tag
 * OkHttpClients.
 */
package com.oplus.ipemanager.btadsorb.mydevices.net;

import ipe.keyboard.IpeLog;

import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
        IpeLog.logDebug("OkHttpClients", message);
    }
}
