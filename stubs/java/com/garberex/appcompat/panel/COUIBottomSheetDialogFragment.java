// Stand-in for the COUI widget set's com.garberex.appcompat.panel.COUIBottomSheetDialogFragment (outside
// code that cannot be had): a Material BottomSheetDialogFragment that shows one COUIPanelFragment as its
// child, with settable size, drag and pull-up behaviour and a dismiss listener.
package com.garberex.appcompat.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.oplus.ipemanager.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds the sheet's size, drag and pull-up settings in fields and pushes them onto the
 * COUIBottomSheetDialog and its Material behaviour. Each setter applies its value at once when a
 * dialog exists, and onStart applies them all again, so values set before the dialog is created
 * still take effect. onViewCreated adds the main panel only when none is restored under its tag; a
 * restored COUIPanelFragment is adopted instead.
 */
public class COUIBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private static final String TAG_MAIN_PANEL = "COUIBottomSheetDialogFragment.mainPanel";

    /** Told once the sheet has been dismissed. */
    public interface OnDismissListener {
        void onDismiss();
    }

    private COUIPanelFragment mainPanelFragment;
    private boolean canPullUp = true;
    private boolean draggable = true;
    private boolean showInMaxHeight;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnDismissListener onDismissListener;
    private Function1<? super DialogInterface, Unit> onDismissFunction;

    public void setMainPanelFragment(COUIPanelFragment fragment) {
        this.mainPanelFragment = fragment;
    }

    /** With false the sheet cannot be pulled above its first height. */
    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
        applyBehavior();
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        applyBehavior();
    }

    public void setIsShowInMaxHeight(boolean showInMaxHeight) {
        this.showInMaxHeight = showInMaxHeight;
        applySize();
    }

    public void setWidth(int width) {
        this.width = width;
        applySize();
    }

    public void setHeight(int height) {
        this.height = height;
        applySize();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /** Kotlin form: the block gets the dismissed dialog. */
    public void setOnDismissListener(Function1<? super DialogInterface, Unit> listener) {
        this.onDismissFunction = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new COUIBottomSheetDialog(requireContext(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout sheetContainer = new FrameLayout(inflater.getContext());
        sheetContainer.setId(R.id.coui_stub_sheet_container);
        return sheetContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment current = getChildFragmentManager().findFragmentByTag(TAG_MAIN_PANEL);
        if (current == null && mainPanelFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.coui_stub_sheet_container, mainPanelFragment, TAG_MAIN_PANEL)
                    .commitNow();
        } else if (current instanceof COUIPanelFragment) {
            mainPanelFragment = (COUIPanelFragment) current;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyBehavior();
        applySize();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        if (onDismissFunction != null) {
            onDismissFunction.invoke(dialog);
        }
    }

    private void applyBehavior() {
        Dialog dialog = getDialog();
        if (dialog instanceof COUIBottomSheetDialog) {
            BottomSheetBehavior<?> behavior = ((COUIBottomSheetDialog) dialog).getBehavior();
            behavior.setDraggable(draggable);
            behavior.setFitToContents(!canPullUp || !draggable);
        }
    }

    private void applySize() {
        Dialog dialog = getDialog();
        if (dialog instanceof COUIBottomSheetDialog) {
            ((COUIBottomSheetDialog) dialog).setSheetSize(width, height, showInMaxHeight);
        }
    }
}
