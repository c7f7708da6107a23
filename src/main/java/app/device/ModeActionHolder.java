/*
 * Wraps one layout reference so it can be passed as a holder.
 */
package app.device;

import com.oplus.deviceui.ModeActionLayout;

public final class ModeActionHolder {

    public final ModeActionLayout layout;

    public ModeActionHolder(ModeActionLayout layout) {
        this.layout = layout;
    }
}
