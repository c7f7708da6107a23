/*
 * Chain stage that ignores its input, logs the time elapsed since startTime once a download step
 * ends, and passes on the DetailSourceData it was built with.
 */
package app.devicedetail;

import device.DetailSourceData;
import ipe.keyboard.IpeLog;

import java.util.function.Function;

public final class DownloadTimingFunction implements Function {
    public final long startTime;
    public final DetailSourceData source;

    public DownloadTimingFunction(long startTime, DetailSourceData detailSourceData) {
        this.startTime = startTime;
        this.source = detailSourceData;
    }

    @Override
    public final Object apply(Object result) {
        Void downloadResult = (Void) result;
        IpeLog.logDebug("DeviceDetailViewModel", "requestAllSource downloadSource, time: " + (System.currentTimeMillis() - this.startTime));
        return this.source;
    }
}
