/*
 * Forwards every scroll change of a View to onListScroll on the stored SecondToolbarBehavior; the
 * view and the four coordinates are ignored.
 */
package app.toolbar.scroll;

import android.view.View;

import com.oplus.ipemanager.btadsorb.setting.behavior.SecondToolbarBehavior;

import collections.m_2;

public final class ToolbarScrollListener implements View.OnScrollChangeListener {
    public final SecondToolbarBehavior behavior;

    public ToolbarScrollListener(SecondToolbarBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onScrollChange(View view, int i, int i1, int i2, int i3) {
        SecondToolbarBehavior behavior = this.behavior;
        // A null behavior passes the constructor and fails here, at the first scroll.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(behavior, "this$0");
        behavior.onListScroll();
    }
}
