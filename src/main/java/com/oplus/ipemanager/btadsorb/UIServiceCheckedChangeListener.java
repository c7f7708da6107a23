/*
 * Forwards a toggle of the service's switch. The application context and the new checked state go
 * to m_2.s1, and the same state is reported through PencilEventTracker.reportAutoUpdateSwitch with
 * "1" as its first argument. The button itself is only null-checked.
 */
package com.oplus.ipemanager.btadsorb;

import android.widget.CompoundButton;

import analytics.pencil.PencilEventTracker;
import collections.m_2;

public final class UIServiceCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final UIService service;

    public UIServiceCheckedChangeListener(UIService uIService) {
        this.service = uIService;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int flag = UIService.DEFAULT_FLAG;
        UIService uIService = this.service;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uIService, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
        String text = m_2.b;
        m_2.s1(uIService.getApplicationContext(), isChecked);
        PencilEventTracker.reportAutoUpdateSwitch("1", isChecked);
    }
}
