package protect;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The process-wide worker that SelfProtectUtils posts its protect task to: one background thread
 * with its handler.
 */
public final class FragmentDismissListener {
    public static volatile FragmentDismissListener instance;
    public final Object handler;

    public FragmentDismissListener(int kind) {
        HandlerThread thread = new HandlerThread("SelfProtect");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }
}
