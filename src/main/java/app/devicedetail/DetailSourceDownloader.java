/*
 * Serves as a CompletableFuture function in two roles, chosen by type. Type 0 is the failure
 * handler: it logs the Throwable and returns the source data unchanged. Any other type takes
 * parsed DetailSourceData for a model key. It then either reuses a model file already on disk or
 * downloads it through the shared call helper, and DetailSourceSaver stores the file. The download
 * chain uses this same class with type 0 as its exceptionally stage, so a failed download still
 * gives the original data instead of a failed future.
 */
package app.devicedetail;

import android.text.TextUtils;
import fileutil.FileUtils;
import app.net.ServiceFuture;
import com.oplus.ipemanager.btadsorb.mydevices.net.PencilDetailSourceCallHelper;
import com.oplus.ipemanager.btadsorb.mydevices.net.ResourceDownloadFunction;
import com.oplus.ipemanager.btadsorb.mydevices.net.ServiceHolder;
import device.DetailSourceData;
import ipe.keyboard.IpeLog;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class DetailSourceDownloader implements Function {
    /**
     * 0 selects the failure fallback; any other value selects the download path.
     */
    public final int type;
    /**
     * The DetailSourceData for type 0, the model key String otherwise.
     */
    public final Object target;

    public DetailSourceDownloader(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object apply(Object o) {
        switch (type) {
            case 0: {
                // Download failed: fall back to the unchanged source data
                DetailSourceData sourceData = (DetailSourceData) target;
                IpeLog.e("DetailSourceManager", "downloadSource. error:" + (Throwable) o);
                return sourceData;
            }
            default: {
                String modelKey = (String) target;
                DetailSourceData sourceData = (DetailSourceData) o;
                long requestTime = System.currentTimeMillis();
                CompletableFuture future;
                if (sourceData != null) {
                    String modelUrl = sourceData.modelUrl;
                    if (!TextUtils.isEmpty(modelUrl)) {
                        // A model file already present skips the download entirely.
                        if (FileUtils.fileExists(sourceData.modelFilePath)) {
                            IpeLog.d("DetailSourceManager",
                                    "downloadSource, file exists. supportModel: true, path: " + sourceData.modelFilePath);
                            future = CompletableFuture.completedFuture(sourceData);
                        } else {
                            long downloadStartTime = System.currentTimeMillis();
                            // The manual host and the model path are joined with no separator
                            // added.
                            String sourceUrl = sourceData.manualUrl + modelUrl;
                            PencilDetailSourceCallHelper callHelper = ServiceHolder.callHelper;
                            IpeLog.d("PencilDetailSourceCallHelper", "downloadFile");
                            // A helper future that already failed would pass that failure to every
                            // later stage, so it is replaced with a fresh one first.
                            if (callHelper.serviceFuture.isCompletedExceptionally()) {
                                callHelper.serviceFuture = new ServiceFuture(TimeUnit.SECONDS);
                            }
                            future = callHelper.serviceFuture.thenCompose(new ResourceDownloadFunction(sourceUrl, 0))
                                    .thenApply(new ResourceDownloadFunction(sourceUrl, 1))
                                    .thenApply(new DetailSourceSaver(sourceUrl, modelKey, sourceData, downloadStartTime))
                                    .exceptionally(new DetailSourceDownloader(sourceData, 0));
                        }
                    } else {
                        // A missing or empty model url completes at once with the data as it is.
                        IpeLog.e("DetailSourceManager", "downloadSource, sourceData or url is null. supportModel: true");
                        future = CompletableFuture.completedFuture(sourceData);
                    }
                } else {
                    IpeLog.e("DetailSourceManager", "downloadSource, sourceData or url is null. supportModel: true");
                    future = CompletableFuture.completedFuture(sourceData);
                }
                // allOf yields no value, so the timing stage gets the sourceData reference
                // directly. DetailSourceSaver writes the new file path into that same object.
                return CompletableFuture.allOf(future)
                        .thenApply(new DownloadTimingFunction(requestTime, sourceData));
            }
        }
    }
}
