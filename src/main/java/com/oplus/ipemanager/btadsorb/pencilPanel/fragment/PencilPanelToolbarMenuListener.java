/*
 * Forwards a toolbar menu click to PencilPanelFragment.showDeleteDeviceDialog with the toolbar and
 * fragment captured at construction, and always returns true so the click counts as handled.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment;

import android.view.MenuItem;

import com.garberex.appcompat.toolbar.COUIToolbar;

public final class PencilPanelToolbarMenuListener implements MenuItem.OnMenuItemClickListener {
    public final COUIToolbar toolbar;
    public final PencilPanelFragment fragment;

    public PencilPanelToolbarMenuListener(COUIToolbar cOUIToolbar, PencilPanelFragment pencilPanelFragment) {
        this.toolbar = cOUIToolbar;
        this.fragment = pencilPanelFragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        PencilPanelFragment.showDeleteDeviceDialog(this.toolbar, this.fragment, menuItem);
        return true;
    }
}
