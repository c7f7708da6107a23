/*
 * Connection callbacks for the core service bind started by SpeechApiImpl.handleSwitchAction. On
 * connect it wraps the binder as the page callback and runs the perform method chosen by the
 * static currentType. It then releases bindLatch, so the waiting thread resumes with a filled
 * result bundle, and schedules the unbind 500 ms later. On disconnect it only clears the page
 * callback.
 */
package speech.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.oplus.ipemanager.IUIPageCallback;

import capsule.ipc.UIPageCallbackStub;
import ipe.keyboard.IpeLog;

import java.util.concurrent.CountDownLatch;

/**
 * 绑定 {@link com.oplus.ipemanager.btadsorb.CoreService} 的 {@link ServiceConnection} 实现，拿到 {@link IUIPageCallback} 后设置结果并启动延迟解绑
 */
public final class CoreServiceConnection implements ServiceConnection {

    public final SpeechApiImpl speechApi;

    public CoreServiceConnection(SpeechApiImpl speechApiImpl) {
        this.speechApi = speechApiImpl;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        IpeLog.logDebug("SpeechApiImpl", "onServiceConnected currentType: " + SpeechApiImpl.currentType);
        SpeechApiImpl speechApiImpl = this.speechApi;
        // pageCallback is assigned before the action runs because every perform method reads it to
        // check the connect state.
        speechApiImpl.pageCallback = UIPageCallbackStub.asInterface(iBinder);
        ApiOwnerHolder apiOwnerHolder = speechApiImpl.resultHolder;
        // resultHolder is final and set in the SpeechApiImpl constructor, and its speechApi is
        // that same instance, so speechApiImpl2 is speechApiImpl.
        if (apiOwnerHolder != null) {
            ApiOwnerHolder apiOwnerHolder2 = apiOwnerHolder;
            IpeLog.logInfo("SpeechApiImpl", "setResult currentType: " + SpeechApiImpl.currentType);
            int type = SpeechApiImpl.currentType;
            SpeechApiImpl speechApiImpl2 = apiOwnerHolder2.speechApi;
            // Odd types open and even types close; for example, type 5 runs
            // performFunctionFeedback with true. A type outside 1 to 10, such as the 0 left by an
            // unbind, runs nothing but still releases the latch and posts the unbind.
            switch (type) {
                case 1:
                    SpeechApiImpl.performScreenOffShorthand(speechApiImpl2, true);
                    break;
                case 2:
                    SpeechApiImpl.performScreenOffShorthand(speechApiImpl2, false);
                    break;
                case 3:
                    SpeechApiImpl.performIpeScribe(speechApiImpl2, true);
                    break;
                case 4:
                    SpeechApiImpl.performIpeScribe(speechApiImpl2, false);
                    break;
                case 5:
                    SpeechApiImpl.performFunctionFeedback(speechApiImpl2, true);
                    break;
                case 6:
                    SpeechApiImpl.performFunctionFeedback(speechApiImpl2, false);
                    break;
                case 7:
                    SpeechApiImpl.performWriteFeedback(speechApiImpl2, true);
                    break;
                case 8:
                    SpeechApiImpl.performWriteFeedback(speechApiImpl2, false);
                    break;
                case 9:
                    SpeechApiImpl.performDemoMode(speechApiImpl2, true);
                    break;
                case 10:
                    SpeechApiImpl.performDemoMode(speechApiImpl2, false);
                    break;
            }
            // Counted down only after the action, so the response bundle is complete by the time
            // handleSwitchAction returns.
            CountDownLatch countDownLatch = speechApiImpl2.bindLatch;
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
            Handler handler = SpeechApiImpl.mainHandler;
            // A later handleSwitchAction removes this pending post and runs the task at once
            // instead.
            handler.postDelayed(speechApiImpl2.unbindTask, 500L);
            return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        IpeLog.logDebug("SpeechApiImpl", "onServiceDisconnected");
        // With it null, later perform calls take the connect-mismatch path.
        this.speechApi.pageCallback = null;
    }
}
