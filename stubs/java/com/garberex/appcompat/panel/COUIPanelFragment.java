// Stand-in for the COUI widget set's com.garberex.appcompat.panel.COUIPanelFragment (outside code that
// cannot be had): the page shown in a COUIBottomSheetDialogFragment. It builds a vertical panel with a
// drag handle, a toolbar, a title and a content container, then lets the subclass fill it in initView.
package com.garberex.appcompat.panel;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.ipemanager.R;

public class COUIPanelFragment extends Fragment {
    private View dragView;
    private COUIToolbar toolbar;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout dragContainer = new FrameLayout(inflater.getContext());
        dragContainer.setId(R.id.coui_stub_panel_drag_container);
        dragView = new View(inflater.getContext());
        dragView.setId(R.id.coui_stub_panel_drag_view);
        GradientDrawable handle = new GradientDrawable();
        handle.setColor(Color.LTGRAY);
        handle.setCornerRadius(dp(2));
        dragView.setBackground(handle);
        dragContainer.addView(dragView, new FrameLayout.LayoutParams(dp(32), dp(4), Gravity.CENTER));
        root.addView(dragContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(20)));

        toolbar = new COUIToolbar(inflater.getContext());
        toolbar.setId(R.id.coui_stub_panel_toolbar);
        toolbar.setVisibility(View.GONE);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(inflater.getContext());
        titleView.setId(R.id.coui_stub_panel_title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(getContentResId());
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /** Fills the panel in; the subclass puts its page into the container getContentResId() names. */
    public void initView(View panelView) {
    }

    /** Id of the container that holds the panel's content. */
    public int getContentResId() {
        return R.id.coui_stub_panel_content;
    }

    public COUIToolbar getToolbar() {
        return toolbar;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getDragView() {
        return dragView;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
