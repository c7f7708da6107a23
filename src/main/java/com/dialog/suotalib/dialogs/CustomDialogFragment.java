/*
 * Shows a dialog whose content and callbacks are delegated to a DialogFragmentManager stored in
 * the fragment's arguments under "MANAGER_KEY". Without a "LAYOUT_KEY" argument, the manager
 * creates the entire Dialog. With one, the platform creates the Dialog, the manager applies the
 * cancellation settings, and the manager inflates the given layout as the content view. The
 * manager field is filled from the arguments on attach, or lazily by any listener setter, so
 * listeners can be set before the fragment is shown. Dismissal is forwarded to the manager, and
 * the manager's listeners are removed on detach.
 */
package com.dialog.suotalib.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomDialogFragment extends DialogFragment {

    private static final String TAG = "SupportDialogFragment";
    /**
     * Null until onAttach, setDialogFragmentManager or a listener setter fills it; getType and the
     * lifecycle callbacks expect it to be set by then.
     */
    private DialogFragmentManager dialogFragmentManager;


    /**
     * Layout-based variant: the content comes from layoutResourceId rather than from a title and
     * message.
     */
    public static CustomDialogFragment newInstance(int dialogType, int layoutResourceId, boolean cancelable,
                                                                   boolean cancelableOnTouchOutside, DialogFragmentManager dialogFragmentManager){
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setArguments(DialogFragmentManager.createArgumentsBundle(dialogType,
                cancelableOnTouchOutside, layoutResourceId, cancelable, dialogFragmentManager));
        return customDialogFragment;
    }

    /**
     * Alert-style variant built from a title, a message, optional button labels and an icon.
     */
    public static CustomDialogFragment newInstance(int dialogType, @NonNull String title, @NonNull String message,
                                                                   String positiveButton, String negativeButton, int iconResourceId,
                                                                   boolean cancelable, boolean cancelableOnTouchOutside, DialogFragmentManager dialogFragmentManager){
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setArguments(DialogFragmentManager.createArgumentsBundle(dialogType, cancelableOnTouchOutside,
                title, message, positiveButton, negativeButton, iconResourceId, cancelable, dialogFragmentManager));
        return customDialogFragment;
    }

    @Override
    public void dismiss() {
        // Dismisses only a dialog that is showing, in a fragment not already being removed, so
        // repeated calls do nothing. An IllegalStateException from the dismissal is logged at info
        // level rather than thrown.
        if(getDialog() != null && getDialog().isShowing() && !isRemoving()) {
            try {
                super.dismiss();
            } catch (IllegalStateException ise){
                Log.i(TAG, ise.getMessage());
            }
        }
    }

    public DialogFragmentManager getDialogFragmentManager() {
        return dialogFragmentManager;
    }

    public int getType(){
        return dialogFragmentManager.getDialogType();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the fragment is recreated, this field starts null, so the manager is read back from
        // the arguments bundle.
        if(dialogFragmentManager == null) {
            dialogFragmentManager = getArguments().getParcelable("MANAGER_KEY");
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The presence of LAYOUT_KEY is the only switch between the two creation paths, and
        // onCreateView uses the same test.
        if(!getArguments().containsKey("LAYOUT_KEY")) {
            return dialogFragmentManager.onCreateDialog(getArguments(), getActivity());
        }

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialogFragmentManager.setCancellation(dialog, getArguments());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(!getArguments().containsKey("LAYOUT_KEY")) {
            // Without a layout, the Dialog built by the manager supplies its own content, so the
            // default view is kept.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return dialogFragmentManager.onCreateView(inflater, container, getArguments().getInt("LAYOUT_KEY"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dialogFragmentManager.removeAllListeners();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dialogFragmentManager.onDismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back-press handling is installed on each resume, but only when a back-press listener was
        // registered and the fragment is cancelable.
        if(dialogFragmentManager.onBackPressesListenerHasBeenSet() && isCancelable()) {
            dialogFragmentManager.handleBackPressed(getDialog());
        }
    }

    public void setDialogFragmentManager(DialogFragmentManager dialogFragmentManager) {
        this.dialogFragmentManager = dialogFragmentManager;
    }

    /**
     * Each listener setter first tries the arguments for the manager; when none is stored there,
     * the listener is silently dropped.
     */
    public void setOnDialogBackPressedListener(DialogFragmentManager.OnResponseListener onDialogBackPressedListener) {
        if(dialogFragmentManager == null) {
            if ((dialogFragmentManager = getArguments().getParcelable("MANAGER_KEY")) == null)
                return;
        }
        dialogFragmentManager.setOnDialogBackPressedListener(onDialogBackPressedListener);
    }

    public void setOnDismissListener(DialogFragmentManager.OnResponseListener onDismissListener) {
        if(dialogFragmentManager == null){
            if ((dialogFragmentManager = getArguments().getParcelable("MANAGER_KEY")) == null)
                return;
        }
        dialogFragmentManager.setOnDismissListener(onDismissListener);
    }

    public void setOnNegativeClickListener(DialogFragmentManager.OnResponseListener onNegativeClickListener) {
        if(dialogFragmentManager == null) {
            if ((dialogFragmentManager = getArguments().getParcelable("MANAGER_KEY")) == null)
                return;
        }
        dialogFragmentManager.setOnNegativeClickListener(onNegativeClickListener);
    }

    public void setOnPositiveClickListener(DialogFragmentManager.OnResponseListener onPositiveClickListener) {
        if(dialogFragmentManager == null){
            if((dialogFragmentManager = getArguments().getParcelable("MANAGER_KEY")) == null)
                return;
        }
        dialogFragmentManager.setOnPositiveClickListener(onPositiveClickListener);
    }

    public void setOnViewCreatedListener(DialogFragmentManager.OnViewCreatedListener onViewCreatedListener) {
        if(dialogFragmentManager == null) {
            if ((dialogFragmentManager = getArguments().getParcelable("MANAGER_KEY")) == null)
                return;
        }
        dialogFragmentManager.setOnViewCreatedListener(onViewCreatedListener);
    }

    public void showDialog(FragmentManager fragmentManager){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any fragment already shown under the same tag is removed in the same transaction that
        // adds this one, so the new dialog replaces the old one instead of stacking on top of it.
        Fragment prevInstance = fragmentManager.findFragmentByTag("CustomDialogFragment");
        if (prevInstance != null) {
            ft.remove(prevInstance);
        }
        show(ft, "CustomDialogFragment");
    }

}
