/*
 * Keeps one process-wide helper that adds and removes a stage-protect entry through
 * OplusWhiteListManager. scheduleProtectTask posts ProtectTask onto the Handler held by a lazily
 * created FragmentDismissListener, so the add happens later on that handler. removeProtect calls
 * the manager directly. Both paths and ProtectTask.run synchronize on the static lock.
 */
package protect;

import android.app.OplusWhiteListManager;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import ipe.keyboard.IpeLog;

public final class SelfProtectUtils {

    public final Context context;
    /**
     * Built during field initialisation with this, before the constructor body runs. run only
     * reads whiteListManager and protectProcesses after it has been posted.
     */
    public final ProtectTask protectTask = new ProtectTask(this);
    public OplusWhiteListManager whiteListManager;
    public ArrayList protectProcesses;
    /**
     * Shared with ProtectTask.run, so a posted add and a removeProtect call cannot interleave.
     */
    public static final Object lock = new Object();
    /**
     * Marked volatile so the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile SelfProtectUtils instance = null;

    /**
     * A failure in the vendor manager is logged and swallowed, leaving whiteListManager and
     * protectProcesses both null. The list otherwise holds one process name.
     */
    public SelfProtectUtils(Context context) {
        this.context = context;
        try {
            this.whiteListManager = new OplusWhiteListManager(context);
            ArrayList arrayList = new ArrayList();
            this.protectProcesses = arrayList;
            arrayList.add("com.oplus.ipemanager:ble");
        } catch (Throwable th) {
            IpeLog.logErrorWithThrowable("SelfProtectUtils", "OplusWhiteListManager init exception! ", th);
        }
    }

    /**
     * The first caller's application context decides the instance, and later arguments are
     * ignored.
     */
    public static SelfProtectUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SelfProtectUtils.class) {
                if (instance == null) {
                    instance = new SelfProtectUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final void removeProtect() {
        synchronized (lock) {
            IpeLog.logDebug("SelfProtectUtils", "removeProtect protects ");
            OplusWhiteListManager oplusWhiteListManager = this.whiteListManager;
            if (oplusWhiteListManager != null) {
                oplusWhiteListManager.removeStageProtectInfo(this.context.getPackageName());
                IpeLog.logInfo("SelfProtectUtils", "removeProtect, really removeStageProtectInfo");
            }
        }
    }

    /**
     * Protection is not added here. The task is posted and takes lock again when it runs, and the
     * request is dropped if the listener has no handler.
     */
    public final void scheduleProtectTask() {
        synchronized (lock) {
            IpeLog.logDebug("SelfProtectUtils", "run task");
            // Creates the shared listener with the same double-checked pattern as getInstance when
            // it does not exist yet.
            if (FragmentDismissListener.instance == null) {
                synchronized (FragmentDismissListener.class) {
                    if (FragmentDismissListener.instance == null) {
                        FragmentDismissListener.instance = new FragmentDismissListener(0);
                    }
                }
            }
            FragmentDismissListener listener = FragmentDismissListener.instance;
            ProtectTask task = this.protectTask;
            if (task != null) {
                Handler handler = (Handler) listener.handler;
                if (handler != null) {
                    handler.post(task);
                }
            }
        }
    }
}
