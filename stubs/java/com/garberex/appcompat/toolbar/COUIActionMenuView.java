// Stand-in for the COUI widget set's menu view of com.garberex.appcompat.toolbar.COUIToolbar (outside
// code that cannot be had): wraps the AndroidX ActionMenuView of a toolbar and tells a listener when
// its overflow menu opens and closes.
package com.garberex.appcompat.toolbar;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import android.view.MenuItem;

public class COUIActionMenuView {
    /** Told when the toolbar's overflow menu opens (true) or closes (false). */
    public interface OverflowMenuListener {
        void onOverflowMenuStateChanged(boolean shown);
    }

    private final Toolbar toolbar;
    private final ActionMenuView view;

    COUIActionMenuView(Toolbar toolbar, ActionMenuView view) {
        this.toolbar = toolbar;
        this.view = view;
    }

    public ActionMenuView getView() {
        return view;
    }

    public void setOverflowMenuListener(final OverflowMenuListener listener) {
        if (listener == null) {
            toolbar.setMenuCallbacks(null, null);
            return;
        }
        toolbar.setMenuCallbacks(new MenuPresenter.Callback() {
            @Override
            public void onCloseMenu(@NonNull MenuBuilder menu, boolean allMenusAreClosing) {
                listener.onOverflowMenuStateChanged(false);
            }

            @Override
            public boolean onOpenSubMenu(@NonNull MenuBuilder subMenu) {
                return false;
            }
        }, new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(@NonNull MenuBuilder menu, @NonNull MenuItem item) {
                return false;
            }

            @Override
            public void onMenuModeChange(@NonNull MenuBuilder menu) {
                // The menu changes mode right before its overflow popup opens.
                listener.onOverflowMenuStateChanged(true);
            }
        });
    }
}
