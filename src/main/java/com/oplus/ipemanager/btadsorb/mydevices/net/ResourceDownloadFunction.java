/*
 * Maps one input to a result in one of two modes chosen by type. With type 0 it takes a DeviceApi
 * and returns its fetch result for url. With any other type it takes a ResponseBody, copies its
 * bytes into a new file in the app cache directory and returns that File.
 */
package com.oplus.ipemanager.btadsorb.mydevices.net;

import android.content.Context;

import app.ota.task.DebugLog;

import fileutil.AppContextHolder;
import fileutil.FileUtils;

import ipe.keyboard.IpeLog;

import java.io.File;
import java.io.InputStream;
import java.util.UUID;
import java.util.function.Function;

import okhttp3.ResponseBody;

public final class ResourceDownloadFunction implements Function {
    public final int type;
    public final String url;

    public ResourceDownloadFunction(String url, int type) {
        this.type = type;
        this.url = url;
    }

    @Override
    public final Object apply(Object obj) {
        String url = this.url;
        switch (this.type) {
            case 0:
                return ((DeviceApi) obj).fetch(url);
            default:
                ResponseBody responseBody = (ResponseBody) obj;
                try {
                    File file;
                    // Try-with-resources closes the stream before the file is returned or the
                    // error is handled. Each call gets a fresh random UUID name, so earlier files
                    // are not overwritten.
                    try (InputStream inputStream = responseBody.byteStream()) {
                        Context context = AppContextHolder.context;
                        file = new File(context.getCacheDir(), UUID.randomUUID().toString());
                        FileUtils.writeFile(file, inputStream);
                    }
                    return file;
                } catch (Exception e) {
                    IpeLog.logError("PencilDetailSourceCallHelper", "downloadResource " + e);
                    // Any exception while reading or writing is logged, then rethrown unchecked
                    // with url in the message.
                    throw new RuntimeException(DebugLog.buildMessage("Failed to download ", url));
                }
        }
    }
}
