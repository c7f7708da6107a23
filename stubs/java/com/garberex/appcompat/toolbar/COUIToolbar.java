// Stand-in for the COUI widget set's com.garberex.appcompat.toolbar.COUIToolbar (outside code that
// cannot be had): an AndroidX Toolbar that can clear its menu, centre its title and hand out its menu
// view for an overflow-menu listener.
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

public class COUIToolbar extends Toolbar {
    private boolean titleCenterStyle;
    private COUIActionMenuView menuViewHandle;

    public COUIToolbar(Context context) {
        super(context);
    }

    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Removes every item of the toolbar's menu. */
    public void clearMenu() {
        getMenu().clear();
    }

    /** Centres the title across the whole toolbar instead of starting it after the navigation icon. */
    public void setIsTitleCenterStyle(boolean center) {
        if (titleCenterStyle != center) {
            titleCenterStyle = center;
            requestLayout();
        }
    }

    /** The view that shows the menu items (made on first use). */
    public COUIActionMenuView getMenuView() {
        getMenu();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ActionMenuView) {
                if (menuViewHandle == null || menuViewHandle.getView() != child) {
                    menuViewHandle = new COUIActionMenuView(this, (ActionMenuView) child);
                }
                return menuViewHandle;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!titleCenterStyle || getTitle() == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && child.getVisibility() != GONE
                    && getTitle().equals(((TextView) child).getText())) {
                int centeredLeft = (getWidth() - child.getWidth()) / 2;
                child.offsetLeftAndRight(centeredLeft - child.getLeft());
                return;
            }
        }
    }
}
