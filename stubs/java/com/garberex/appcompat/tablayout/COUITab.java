// Stand-in for the COUI widget set's com.garberex.appcompat.tablayout.COUITab (outside code that cannot
// be had): one tab of a COUITabLayout, shown by a COUITabView.
package com.garberex.appcompat.tablayout;

import com.google.android.material.tabs.TabLayout;

public class COUITab {
    private final TabLayout.Tab tab;
    private final COUITabView view;

    COUITab(TabLayout.Tab tab, COUITabView view) {
        this.tab = tab;
        this.view = view;
        tab.setCustomView(view);
    }

    public COUITabView getView() {
        return view;
    }

    public COUITab setText(CharSequence text) {
        tab.setText(text);
        view.getTextView().setText(text);
        return this;
    }

    public CharSequence getText() {
        return tab.getText();
    }
}
