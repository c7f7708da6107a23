/*
 * A bottom-sheet guide page that shows an illustration with cancel and go buttons. onCreate widens
 * the enclosing bottom sheet dialog. onCreateView inflates the layout, sets the image, posts
 * pendingPostRunnable on the cancel button and gives each button a GuideButtonClickListener built
 * with this fragment and index 0 or 1. onDestroyView removes that post and drops the button
 * references. dismissAndFinish closes both the sheet and the hosting activity.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.oplus.ipemanager.btadsorb.DimenIds;
import com.oplus.ipemanager.btadsorb.DrawableIds;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import collections.m_2;
import ipe.keyboard.IpeLog;

public final class PencilAddToFindGuideFragment extends Fragment {
    /**
     * The button references are valid only between onCreateView and onDestroyView, which sets them
     * to null.
     */
    public COUIButton cancelButton;
    public COUIButton goButton;
    /**
     * Posted on the cancel button in onCreateView and removed in onDestroyView, so the post is
     * tied to the view's lifetime.
     */
    public final androidx.constraintlayout.helper.widget.a pendingPostRunnable =
            new androidx.constraintlayout.helper.widget.a(this, 24);

    public static final int INITIAL_INDEX = 0;

    // Dismisses the hosting bottom sheet (if any) and closes the activity.
    public final void dismissAndFinish() {
        Fragment fragment;
        // The sheet is looked up two levels up: the direct parent is expected to be the panel that
        // adds this page through its child fragment manager, and the grandparent is checked for
        // the sheet type.
        Fragment parentFragment = getParentFragment();
        COUIBottomSheetDialogFragment couiBottomSheetDialogFragment = null;

        if (parentFragment != null) {
            fragment = parentFragment.getParentFragment();
        } else {
            fragment = null;
        }
        // instanceof is false for null, so a missing grandparent, or one of another type, means
        // nothing is dismissed.
        if (fragment instanceof COUIBottomSheetDialogFragment) {
            couiBottomSheetDialogFragment = (COUIBottomSheetDialogFragment)fragment;
        }
        if (couiBottomSheetDialogFragment != null) {
            couiBottomSheetDialogFragment.dismiss();
        }

        // The activity is finished even when no sheet was found.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Fragment fragment;
        super.onCreate(bundle);
        IpeLog.logDebug("PencilAddToFindGuide", "onCreate");
        // Same two-level lookup as in dismissAndFinish; when the sheet is found, its width is set
        // to the pencil_guide_width dimension in pixels.
        Fragment parentFragment = getParentFragment();
        COUIBottomSheetDialogFragment couiBottomSheetDialogFragment = null;

        if (parentFragment != null) {
            fragment = parentFragment.getParentFragment();
        } else {
            fragment = null;
        }
        if (fragment instanceof COUIBottomSheetDialogFragment) {
            couiBottomSheetDialogFragment = (COUIBottomSheetDialogFragment)fragment;
        }
        if (couiBottomSheetDialogFragment != null) {
            couiBottomSheetDialogFragment.setWidth(
                couiBottomSheetDialogFragment.requireActivity().getApplicationContext().getResources()
                    .getDimensionPixelSize(DimenIds.pencil_guide_width));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View inflate = layoutInflater.inflate(LayoutIds.pencil_add_to_find_guide_sheet, viewGroup, false);
        this.cancelButton = (COUIButton) inflate.findViewById(ViewIds.btn_add_to_find_cancel);
        this.goButton = (COUIButton) inflate.findViewById(ViewIds.btn_add_to_find_go);

        int guide_find_pencil_domestic_sheet = DrawableIds.guide_find_pencil_domestic_sheet;

        ImageView imageView = (ImageView) inflate.findViewById(ViewIds.iv_add_to_find);
        if (imageView != null) {
            imageView.setImageResource( guide_find_pencil_domestic_sheet );
        }

        // The post and both listeners are skipped when a button id is missing from the layout.
        View view = this.cancelButton;
        if (view != null) {
            view.post(this.pendingPostRunnable);
        }

        View view2 = this.cancelButton;
        if (view2 != null) {
            view2.setOnClickListener(new GuideButtonClickListener(this, 0));
        }

        View view3 = this.goButton;
        if (view3 != null) {
            view3.setOnClickListener(new GuideButtonClickListener(this, 1));
        }

        return inflate;
    }

    @Override
    public final void onDestroyView() {
        IpeLog.logError("PencilAddToFindGuide", "onDestroyView");
        // The callbacks have to be removed through the button before the field is nulled; after
        // that, the reference needed to remove them is gone.
        View view = this.cancelButton;
        if (view != null) {
            view.removeCallbacks(this.pendingPostRunnable);
        }
        this.cancelButton = null;
        this.goButton = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        view.post(new androidx.constraintlayout.helper.widget.a(view, 23));
    }
}
