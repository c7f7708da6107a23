/*
 * One-shot pre-draw listener for view: it removes itself on the next draw. If the behavior's a_3
 * still equals expectedState, it then calls the behavior's a with the widget, the view, the
 * FloatingActionButton's o.b and false.
 */
package ui.animation;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandableBehaviorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final ExpandableBehavior behavior;

    public final View view;

    public final int expectedState;

    public final n0.a widget;

    public ExpandableBehaviorPreDrawListener(ExpandableBehavior expandableBehavior, View view, int expectedState, n0.a widget) {
        this.behavior = expandableBehavior;
        this.view = view;
        this.expectedState = expectedState;
        this.widget = widget;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        View view = this.view;
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior expandableBehavior = this.behavior;
        // 仅在状态未变化时才应用展开状态
        if (expandableBehavior.a_3 == this.expectedState) {
            // widget is cast both to View and to FloatingActionButton, so it must be a
            // FloatingActionButton.
            expandableBehavior.a((View) this.widget, view, ((FloatingActionButton) this.widget).o.b, false);
        }
        // Returning false cancels the current drawing pass.
        return false;
    }
}
