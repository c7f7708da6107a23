package app.devicedetail;

import detailsource.DetailSourceConstants;
import device.DetailSourceData;
import device.DeviceInfoRepository2;
import ipe.keyboard.IpeLog;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

import java.util.function.BiConsumer;

import collections.m_2;

/**
 * Last stage of requestAllSource. It posts the loaded data into the repository's pendingLiveData,
 * which the detail fragment observes, and logs the elapsed milliseconds.
 */
public final class SourceLoadedCallback implements BiConsumer {
    public final long startTime;

    public SourceLoadedCallback(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final void accept(Object result, Object error) {
        DetailSourceData detailSourceData = (DetailSourceData) result;
        Throwable throwable = (Throwable) error;
        DetailSourceConstants companion = DeviceInfoRepository2.Companion;
        DeviceInfoRepository2 repository = CommonUtils.getSharedInstance();
        // null check on the loaded data
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detailSourceData, "detailSourceData");
        // postValue is used because this stage can run on any thread.
        repository.pendingLiveData.postValue(detailSourceData);
        IpeLog.logDebug("DeviceDetailViewModel", "requestAllSource ok, totalTime: " + (System.currentTimeMillis() - this.startTime));
    }
}
