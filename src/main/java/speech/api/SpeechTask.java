/*
 * Runnable whose taskType picks one of two jobs. Type 0 resets the shared currentType and unbinds
 * the core service connection, while any other value shows a long toast with the demo laser
 * description. SpeechApiImpl uses type 0 as its unbindTask and posts type 1 when demo mode opens.
 */
package speech.api;

import android.widget.Toast;

import com.oplus.ipemanager.btadsorb.StringResourceIds;

import ipe.keyboard.IpeLog;

public final class SpeechTask implements Runnable {
    public final int taskType;
    public final SpeechApiImpl speechApi;

    public SpeechTask(SpeechApiImpl speechApiImpl, int taskType) {
        this.taskType = taskType;
        this.speechApi = speechApiImpl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.taskType;
        SpeechApiImpl speechApiImpl = this.speechApi;
        switch (type) {
            case 0:
                IpeLog.logDebug("SpeechApiImpl", "unbindCoreService");
                SpeechApiImpl.currentType = 0;
                if (SpeechApiImpl.bound) {
                    // Cleared before unbinding, so a second run, whether direct or from the
                    // delayed post, skips unbindService.
                    SpeechApiImpl.bound = false;
                    speechApiImpl.context.unbindService(speechApiImpl.serviceConnection);
                    return;
                }
                return;
            default:
                Toast.makeText(speechApiImpl.context, StringResourceIds.setting_desc_demo_laser, 1).show();
                return;
        }
    }
}
