/*
 * Acts as a LiveData observer in two roles, chosen by type. Type 0 passes new DeviceCardData to
 * DeviceDetailFragment.onDeviceDataChanged. Any other type shows new DetailSourceData in the
 * PencilDetailModelView held in the target's d field. It first checks that the folder holding the
 * model file is named for the view's device model. If so, it shows the 3D model, the 2D picture,
 * or a default background, whichever is available first. If the path is unusable or belongs to
 * another model, it asks for all sources again and shows the default background. Either way the
 * loading view is hidden and the loading timer is cancelled.
 */
package app.devicedetail;

import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;

import androidx.lifecycle.Observer;

import fileutil.FileUtils;
import com.oplus.ipemanager.btadsorb.mydevices.widget.PencilDetailModelView;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import device.DetailSourceData;
import device.DeviceCardData;
import ipe.keyboard.IpeLog;

import java.io.File;

public final class DetailSourceObserver implements Observer {
    public final int type;
    public final Object target;

    public DetailSourceObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onChanged(Object o) {
        switch (type) {
            case 0: {
                DeviceDetailFragment fragment = (DeviceDetailFragment) target;
                fragment.onDeviceDataChanged((DeviceCardData) o);
                return;
            }
            default: {
                coil.b_2 container = (coil.b_2) target;
                DetailSourceData sourceData = (DetailSourceData) o;
                IpeLog.d("AbsItem", "onSourceChanged");
                PencilDetailModelView view = (PencilDetailModelView) container.d;
                // A null view or null data makes this call do nothing.
                if (view != null && sourceData != null) {
                    String modelFilePath = sourceData.modelFilePath;
                    int lastIndexOf = modelFilePath.lastIndexOf("/");
                    // A path whose last "/" lies before index 6, including one with no slash (-1),
                    // is rejected and goes on to the re-request branch.
                    if (lastIndexOf < 6) {
                        IpeLog.e("PencilDetailModelView", "isDetailSourceValid modeId len invalid.");
                    } else {
                        // The directory holding the file is named after the model id
                        String modelId = modelFilePath.substring(modelFilePath.lastIndexOf("/", lastIndexOf - 1) + 1, lastIndexOf);
                        // Data for a different model goes on to the re-request branch.
                        if (PencilUtils.getModelIdByDeviceName(view.deviceName).equals(modelId)) {
                            IpeLog.d("PencilDetailModelView", "loadDetailSource, supportModel: true, source: " + sourceData);
                            if (FileUtils.fileExists(sourceData.modelFilePath)) {
                                // Stores and loads the model path, then cross-fades the picture
                                // out and the model in over 600 ms.
                                view.initModel(view.modelPath = sourceData.modelFilePath);
                                view.normalImage.setVisibility(View.GONE);
                                view.loadingView.setVisibility(View.GONE);
                                view.normalImage.setAlpha(1.0F);
                                view.normalImage.animate().alpha(0.0F).setDuration(600L).setListener(null);
                                view.modelView.setAlpha(0.0F);
                                view.modelView.animate().alpha(1.0F).setDuration(600L).setListener(null);
                            } else if (FileUtils.fileExists(sourceData.picFilePath)) {
                                view.normalImage.setImageURI(Uri.fromFile(new File(sourceData.picFilePath)));
                                view.normalImage.setVisibility(View.VISIBLE);
                                view.loadingView.cancelAnimation();
                                view.loadingView.setVisibility(View.GONE);
                            } else {
                                view.normalImage.setVisibility(View.VISIBLE);
                                view.normalImage.setImageResource(PencilUtils.getPencilBgResId(view.deviceName));
                                view.loadingView.cancelAnimation();
                                view.loadingView.setVisibility(View.GONE);
                            }
                            // Cancelling the timer keeps it from acting after the content has been
                            // shown.
                            CountDownTimer timer = view.loadingTimer;
                            if (timer != null) {
                                timer.cancel();
                            }
                            // Returning here skips the re-request below.
                            return;
                        }
                    }
                    // Reached when the path is too short or names another model; the view model
                    // fetches every source for this device address again.
                    IpeLog.d("PencilDetailModelView", "modelFile invalid need request new");
                    DeviceDetailViewModel.requestAllSource(view.viewModel.deviceAddress);
                    view.normalImage.setVisibility(View.VISIBLE);
                    view.normalImage.setImageResource(PencilUtils.getPencilBgResId(view.deviceName));
                    view.loadingView.cancelAnimation();
                    view.loadingView.setVisibility(View.GONE);
                    CountDownTimer timer = view.loadingTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                }
                return;
            }
        }
    }
}
