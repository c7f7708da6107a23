package app.net;

import com.oplus.ipemanager.btadsorb.mydevices.net.PencilDetailSourceCallHelper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Completes with the device-resource download service (the Retrofit DeviceApi), its client's
 * timeouts counted in unit; completes exceptionally when the service cannot be built.
 */
public class ServiceFuture extends CompletableFuture<Object> {
    public ServiceFuture(TimeUnit unit) {
        try {
            complete(PencilDetailSourceCallHelper.createService(unit));
        } catch (RuntimeException e) {
            completeExceptionally(e);
        }
    }
}
