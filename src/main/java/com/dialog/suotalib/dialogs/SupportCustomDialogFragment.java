package com.dialog.suotalib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * The arguments choose the mode. With LAYOUT_KEY, a plain Dialog shows the inflated layout.
 * Without it, the manager builds an AlertDialog from title, message, buttons and icon.
 */
public class SupportCustomDialogFragment extends DialogFragment
{
	private static final String TAG = "SupportDialogFragment";

	private DialogFragmentManager dialogFragmentManager;

	/**
	 * Build new DialogFragment with the type and arguments
	 *
	 * @param type                    the type of dialog
	 * @param layoutRes               the layout resource id
	 * @param cancelable              true if the dialog is cancelable
	 * @param cancelableOnTouchOutside true if the dialog is canceled when touched outside of it
	 * @param dialogFragmentManager   the dialog manager
	 * @return The fragment used to show the Dialog
	 */
	public static SupportCustomDialogFragment newInstance(int type, int layoutRes, boolean cancelable, boolean cancelableOnTouchOutside,
											  DialogFragmentManager dialogFragmentManager) {
		SupportCustomDialogFragment fragment = new SupportCustomDialogFragment();
		fragment.setArguments(
				DialogFragmentManager.createArgumentsBundle(type, cancelableOnTouchOutside, layoutRes, cancelable, dialogFragmentManager));
		return fragment;
	}

	/**
	 * Build new DialogFragment with the type and arguments
	 *
	 * @param type                    the type of dialog
	 * @param title                   the text to be used as the title of the dialog
	 * @param message                 the text to be used for the body of the dialog
	 * @param positiveText            the text to be used for the positive button of the dialog
	 * @param negativeText            the text to be used for the negative button of the dialog
	 * @param icon                    the icon res id to be used on the dialog
	 * @param cancelable              true if the dialog is cancelable
	 * @param cancelableOnTouchOutside true if the dialog is canceled when touched outside of it
	 * @param dialogFragmentManager   the dialog manager
	 * @return The fragment used to show the Dialog
	 */
	public static SupportCustomDialogFragment newInstance(int type, @NonNull String title, @NonNull String message, String positiveText,
											  String negativeText, int icon, boolean cancelable, boolean cancelableOnTouchOutside,
											  DialogFragmentManager dialogFragmentManager) {
		SupportCustomDialogFragment fragment = new SupportCustomDialogFragment();
		fragment.setArguments(
				DialogFragmentManager.createArgumentsBundle(type, cancelableOnTouchOutside, title, message, positiveText, negativeText,
						icon, cancelable, dialogFragmentManager));
		return fragment;
	}

	/**
	 * dismiss the dialog if it is showing and not being removed
	 */
	@Override
	public void dismiss() {
		// Dismisses only a dialog that is showing and not already being removed. An
		// IllegalStateException from super.dismiss() is logged, not thrown.
		if (getDialog() != null && getDialog().isShowing() && !isRemoving()) {
			try {
				super.dismiss();
			} catch (IllegalStateException e) {
				Log.i(TAG, e.getMessage());
			}
		}
	}

	/**
	 * get the dialogFragmentManager
	 *
	 * @return the dialogFragmentManager
	 */
	public DialogFragmentManager getDialogFragmentManager() {
		return dialogFragmentManager;
	}

	/**
	 * get the dialog type
	 *
	 * @return the type
	 */
	public int getType() {
		// Requires the manager to be set through onAttach, setDialogFragmentManager or a listener
		// setter.
		return dialogFragmentManager.getDialogType();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A manager that is already set is kept, so listeners given before attach stay in place.
		// After the arguments are restored from a Parcel, getParcelable yields a CREATOR-built
		// copy with no listeners.
		if (dialogFragmentManager == null) {
			dialogFragmentManager = getArguments().getParcelable(DialogFragmentManager.DIALOG_MANAGER);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The presence of LAYOUT_KEY decides the path here. onCreateView checks the same key, so
		// the two methods always choose the same path.
		if (getArguments().containsKey(DialogFragmentManager.LAYOUT_KEY)) {
			Dialog dialog = super.onCreateDialog(savedInstanceState);
			dialogFragmentManager.setCancellation(dialog, getArguments());
			return dialog;
		} else {
			return dialogFragmentManager.onCreateDialog(getArguments(), getActivity());
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getArguments().containsKey(DialogFragmentManager.LAYOUT_KEY)) {
			return dialogFragmentManager.onCreateView(inflater, container, getArguments().getInt(DialogFragmentManager.LAYOUT_KEY));
		} else {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears listeners so the manager holds no callbacks after detach.
		dialogFragmentManager.removeAllListeners();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs after the framework's own dismiss handling.
		dialogFragmentManager.onDismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// isCancelable() reads the fragment's flag, not CANCELABLE_KEY, which is only applied to
		// the Dialog. Without a back listener, the back key keeps its default behavior.
		if (dialogFragmentManager.onBackPressesListenerHasBeenSet() && isCancelable()) {
			dialogFragmentManager.handleBackPressed(getDialog());
		}
	}

	/**
	 * set the dialog fragment manager
	 *
	 * @param dialogFragmentManager the manager
	 */
	public void setDialogFragmentManager(DialogFragmentManager dialogFragmentManager) {
		this.dialogFragmentManager = dialogFragmentManager;
	}

	/**
	 * sets a listener to respond as the user presses the back button of the device.
	 *
	 * @param onDialogBackPressedListener the listener
	 */
	public void setOnDialogBackPressedListener(DialogFragmentManager.OnResponseListener onDialogBackPressedListener) {
		// Lets listeners be set before onAttach by loading the manager from the arguments. This
		// needs arguments, as set by newInstance. If the arguments hold no manager, the listener
		// is dropped.
		if (dialogFragmentManager == null) {
			dialogFragmentManager = getArguments().getParcelable(DialogFragmentManager.DIALOG_MANAGER);
			if (dialogFragmentManager == null) {
				return;
			}
		}
		dialogFragmentManager.setOnDialogBackPressedListener(onDialogBackPressedListener);
	}

	/**
	 * sets the on dismiss listener
	 *
	 * @param onDismissListener the listener
	 */
	public void setOnDismissListener(DialogFragmentManager.OnResponseListener onDismissListener) {
		if (dialogFragmentManager == null) {
			dialogFragmentManager = getArguments().getParcelable(DialogFragmentManager.DIALOG_MANAGER);
			if (dialogFragmentManager == null) {
				return;
			}
		}
		dialogFragmentManager.setOnDismissListener(onDismissListener);
	}

	/**
	 * sets the on negative click listener
	 *
	 * @param onNegativeClickListener the listener
	 */
	public void setOnNegativeClickListener(DialogFragmentManager.OnResponseListener onNegativeClickListener) {
		if (dialogFragmentManager == null) {
			dialogFragmentManager = getArguments().getParcelable(DialogFragmentManager.DIALOG_MANAGER);
			if (dialogFragmentManager == null) {
				return;
			}
		}
		dialogFragmentManager.setOnNegativeClickListener(onNegativeClickListener);
	}

	/**
	 * sets the on positive click listener
	 *
	 * @param onPositiveClickListener the listener
	 */
	public void setOnPositiveClickListener(DialogFragmentManager.OnResponseListener onPositiveClickListener) {
		if (dialogFragmentManager == null) {
			dialogFragmentManager = getArguments().getParcelable(DialogFragmentManager.DIALOG_MANAGER);
			if (dialogFragmentManager == null) {
				return;
			}
		}
		dialogFragmentManager.setOnPositiveClickListener(onPositiveClickListener);
	}

	/**
	 * set the on view created listener
	 *
	 * @param onViewCreatedListener the listener
	 */
	public void setOnViewCreatedListener(DialogFragmentManager.OnViewCreatedListener onViewCreatedListener) {
		if (dialogFragmentManager == null) {
			dialogFragmentManager = getArguments().getParcelable(DialogFragmentManager.DIALOG_MANAGER);
			if (dialogFragmentManager == null) {
				return;
			}
		}
		dialogFragmentManager.setOnViewCreatedListener(onViewCreatedListener);
	}

	/**
	 * show the dialog
	 *
	 * @param fragmentManager used to display the dialog
	 */
	public void showDialog(FragmentManager fragmentManager) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Any earlier fragment under the same tag is removed in the same transaction, so only one
		// of these dialogs is kept under that tag.
		Fragment prev = fragmentManager.findFragmentByTag("SupportCustomDialogFragment");
		if (prev != null) {
			ft.remove(prev);
		}
		show(ft, "SupportCustomDialogFragment");
	}
}
