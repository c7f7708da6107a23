package androidx.core.content.res;

import android.content.res.Resources;

import com.oplus.baselib.ui.capsule.impl.CapsuleImpl;
import com.oplus.baselib.ui.capsule.impl.model.Capsule;
import com.oplus.ipemanager.btadsorb.DrawableIds;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.UIService;

import ipe.keyboard.IpeLog;

/**
 * Runnable posted to the UI service's main handler (project code under a library package name).
 * Kind 1 shows the pencil battery capsule with the given level. Kind 2 highlights the row at
 * position value of a settings list (target: its HighlightableAdapter).
 */
public final class a implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public a(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 2) {
            ((highlight.HighlightableAdapter) this.target).highlight(this.value);
            return;
        }
        if (this.kind == 1) {
            UIService uIService = (UIService) this.target;
            IpeLog.logDebug(uIService.TAG, "showBatteryCapsule level = " + this.value);
            Capsule capsule = new Capsule();
            Resources resources = uIService.serviceContext != null ? uIService.serviceContext.getResources() : null;
            capsule.setTitle(resources != null ? resources.getString(StringResourceIds.ipe_connected) : null);
            capsule.setId("capsule_id_pencil_battery");
            capsule.setIconResId(DrawableIds.bg_capsule_pencil);
            capsule.setBatteryLevel(this.value);
            capsule.setCharging(false);
            UIService context = uIService.serviceContext;
            CapsuleImpl capsuleImpl = uIService.capsule;
            if (context == null || capsuleImpl == null) {
                return;
            }
            capsuleImpl.addCapsule(context, capsule);
        }
    }
}
