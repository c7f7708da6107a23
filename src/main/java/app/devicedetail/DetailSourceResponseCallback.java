/*
 * Turns a device-resource response into DetailSourceData and settles the given future with it. The
 * future fails when the response has no data or an empty list, or when the request reports an
 * error. Only the first list entry is read: its 3D resource fills the model fields, its 2D
 * resource fills the picture fields, and the file host supplies the auto and manual urls.
 */
package app.devicedetail;

import com.oplus.mydevices.sdk.devResource.bean.response.Data;
import com.oplus.mydevices.sdk.devResource.bean.response.DeviceResource;
import com.oplus.mydevices.sdk.devResource.bean.response.FileHost;
import com.oplus.mydevices.sdk.devResource.bean.response.Resource;
import com.oplus.mydevices.sdk.devResource.bean.response.ResourceDataList;
import com.oplus.mydevices.sdk.devResource.callback.RequestCallback;
import device.DetailSourceData;
import ipe.keyboard.IpeLog;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class DetailSourceResponseCallback implements RequestCallback {
    /**
     * Set to the shared ObserverAdapter in the constructor and not read in this class.
     */
    public final Object helper;
    public final CompletableFuture future;

    public DetailSourceResponseCallback(CompletableFuture future) {
        this.helper = DetailSourceHolder.sharedHelper;
        this.future = future;
    }

    @Override
    public void onSuccess(DeviceResource deviceResource) {
        DetailSourceData result = null;
        Data data = deviceResource.getData();
        // Missing data or an empty list leaves result null, which fails the future below.
        if (data != null && data.getList().size() != 0) {
            // Fields are first reset to empty strings and zeros. Later values from an absent host
            // or resource are null, not empty: with no 3D resource, modelUrl ends as null, not "".
            result = new DetailSourceData();
            result.autoUrl = "";
            result.manualUrl = "";
            result.modelUrl = "";
            result.modelMd5 = "";
            result.modelSize = 0;
            result.modelFilePath = "";
            result.picUrl = "";
            result.picMd5 = "";
            result.picSize = 0;
            result.picFilePath = "";
            result.versionCode = 0;
            result.bizVersion = 0;
            result.requestTime = 0L;
            FileHost autoHost = data.getFileHost();
            // The file host is looked up again for each url, and each lookup is null-checked on
            // its own.
            result.autoUrl = autoHost != null ? autoHost.getAuto() : null;
            FileHost manualHost = data.getFileHost();
            result.manualUrl = manualHost != null ? manualHost.getManual() : null;
            List<ResourceDataList> dataList = data.getList();
            kotlin.jvm.internal.Intrinsics.checkNotNull(dataList);
            ResourceDataList firstResource = dataList.get(0);
            Resource model = firstResource.getResource3D();
            result.modelUrl = model != null ? model.getPath() : null;
            Resource modelForMd5 = firstResource.getResource3D();
            result.modelMd5 = modelForMd5 != null ? modelForMd5.getMd5() : null;
            Resource modelForSize = firstResource.getResource3D();
            result.modelSize = modelForSize != null ? Integer.valueOf(modelForSize.getSize()) : null;
            Resource picture = firstResource.getResource2D();
            result.picUrl = picture != null ? picture.getPath() : null;
            Resource pictureForMd5 = firstResource.getResource2D();
            result.picMd5 = pictureForMd5 != null ? pictureForMd5.getMd5() : null;
            Resource pictureForSize = firstResource.getResource2D();
            Integer pictureSize = null;
            if (pictureForSize != null) {
                pictureSize = pictureForSize.getSize();
            }
            result.picSize = pictureSize;
            // bizVersion and requestTime keep their zero defaults.
            result.versionCode = firstResource.getVerCode();
        } else {
            IpeLog.e("DetailSourceManager", "parseData failed, dataList is empty");
        }
        // result is null only when the list was empty, so that case alone fails here.
        if (result != null) {
            future.complete(result);
        } else {
            future.completeExceptionally(new Exception("failed to parse data"));
        }
    }

    @Override
    public void onError(String s) {
        IpeLog.e("DetailSourceManager", "onError, s: " + s);
        // The error text from the request is carried in the exception message.
        future.completeExceptionally(new Exception("Failed to request " + s));
    }
}
