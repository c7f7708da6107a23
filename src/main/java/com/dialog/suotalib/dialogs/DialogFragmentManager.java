package com.dialog.suotalib.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Only dialogType and cancelableOnTouchOutside are written to a Parcel. Listeners are never
 * parceled, so an instance rebuilt by CREATOR starts with every listener null.
 */
public class DialogFragmentManager implements Parcelable
{
	public static final String              DIALOG_MANAGER = "MANAGER_KEY";
	private static final String             POSITIVE_KEY = "POSITIVE_KEY";
	private static final String             NEGATIVE_KEY = "NEGATIVE_KEY";
	private static final String             ICON_KEY = "ICON_KEY";
	private static final String             CANCELABLE_KEY = "CANCELABLE_KEY";
	private static final String             TITLE_KEY = "TITLE_KEY";
	private static final String             MSG_KEY = "MSG_KEY";
	static final String                     TYPE_KEY = "TYPE_KEY";
	static final String                     LAYOUT_KEY = "LAYOUT_KEY";
	static final String                     CANCELABLE_ON_OUTSIDE_KEY = "CANCELABLE_OUTSIDE_KEY";


	private final int dialogType;

	private final boolean cancelableOnTouchOutside;

	private OnResponseListener onDialogBackPressedListener;

	private OnResponseListener onPositiveClickListener;

	private OnResponseListener onNegativeClickListener;

	private OnResponseListener onDismissListener;

	private OnViewCreatedListener onViewCreatedListener;

	/**
	 * Reads must keep the order used in writeToParcel: the int first, then the byte.
	 */
	public DialogFragmentManager(Parcel in) {
		dialogType = in.readInt();
		cancelableOnTouchOutside = in.readByte() != 0;
	}

	/**
	 * Layout variant. Only this overload puts LAYOUT_KEY, and SupportCustomDialogFragment checks
	 * for that key to choose the custom-layout path over the AlertDialog path.
	 */
	public static Bundle createArgumentsBundle(int dialogType, boolean cancelableOnTouchOutside, int layoutRes,
											   boolean cancelable, DialogFragmentManager dialogFragmentManager)
	{
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE_KEY, dialogType);
		bundle.putBoolean(CANCELABLE_ON_OUTSIDE_KEY, cancelableOnTouchOutside);
		bundle.putInt(LAYOUT_KEY, layoutRes);
		bundle.putBoolean(CANCELABLE_KEY, cancelable);
		bundle.putParcelable(DIALOG_MANAGER, dialogFragmentManager);
		return bundle;
	}

	public static final Creator<DialogFragmentManager> CREATOR = new Creator<DialogFragmentManager>() {
		@Override
		public DialogFragmentManager createFromParcel(Parcel in) {
			return new DialogFragmentManager(in);
		}

		@Override
		public DialogFragmentManager[] newArray(int size) {
			return new DialogFragmentManager[size];
		}
	};

	public DialogFragmentManager(int dialogType, boolean cancelableOnTouchOutside) {
		this.dialogType = dialogType;
		this.cancelableOnTouchOutside = cancelableOnTouchOutside;
	}

	/**
	 * Text variant. It never puts LAYOUT_KEY, so the fragment builds an AlertDialog from these
	 * arguments.
	 */
	public static Bundle createArgumentsBundle(int dialogType, boolean cancelableOnTouchOutside, @NonNull String title,
											   @NonNull String message, String positiveText, String negativeText, int icon, boolean cancelable,
											   DialogFragmentManager dialogFragmentManager)
	{
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE_KEY, dialogType);
		bundle.putBoolean(CANCELABLE_ON_OUTSIDE_KEY, cancelableOnTouchOutside);
		bundle.putString(TITLE_KEY, title);
		bundle.putString(MSG_KEY, message);
		bundle.putParcelable(DIALOG_MANAGER, dialogFragmentManager);
		// A null or empty label leaves its key out. onCreateDialog then uses android.R.string.yes
		// for the positive button and adds no negative button.
		if(!TextUtils.isEmpty(positiveText))
		{
			bundle.putString(POSITIVE_KEY, positiveText);
		}
		if(!TextUtils.isEmpty(negativeText))
		{
			bundle.putString(NEGATIVE_KEY, negativeText);
		}
		// -1 means no icon, and the key is left out.
		if(icon != -1)
		{
			bundle.putInt(ICON_KEY, icon);
		}
		bundle.putBoolean(CANCELABLE_KEY, cancelable);
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * get the dialog type
	 * @return the type in int
	 */
	public int getDialogType() {
		return dialogType;
	}

	/**
	 * Simple function used to set up the AlertDialog to respond in case the
	 * user presses on the BackPress button of the device
	 *
	 * @param dialog the current dialog
	 */
	public void handleBackPressed(final Dialog dialog) {
		if (dialog == null) {
			return;
		}
		// Returning true for KEYCODE_BACK consumes the key even when no listener is set, so back
		// does not cancel the dialog while this key listener is installed. Other keys return false
		// and get the default handling.
		DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if(onDialogBackPressedListener != null && event.getAction() == KeyEvent.ACTION_UP)
						{
							onDialogBackPressedListener.onActionPerformed();
						}
						return true;
				}
				return false;
			}
		};
		// Replaces any key listener already set on the dialog.
		dialog.setOnKeyListener(onKeyListener);
	}

	public boolean isCancelableOnTouchOutside() {
		return cancelableOnTouchOutside;
	}

	/**
	 * check for on back pressed listener has been set
	 *
	 * @return true if on back pressed listener has been set
	 */
	public boolean onBackPressesListenerHasBeenSet() {
		return onDialogBackPressedListener != null;
	}

	/**
	 * create the default Alertdialog
	 *
	 * @param args {@link #createArgumentsBundle(int, boolean, String, String, String, String, int, boolean, DialogFragmentManager)}
	 * @param activity the parent activity
	 *
	 * @return the dialog
	 */
	public AlertDialog onCreateDialog(Bundle args, Activity activity) {
		// The positive button is always added, so this dialog always has at least one button.
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
				.setTitle(args.getString(TITLE_KEY))
				.setMessage(args.getString(MSG_KEY))
				.setPositiveButton(args.containsKey(POSITIVE_KEY) ? args.getString(POSITIVE_KEY)
						: activity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(onPositiveClickListener != null)
						{
							onPositiveClickListener.onActionPerformed();
						}
					}
				});
		if (args.containsKey(NEGATIVE_KEY)) {
			dialog.setNegativeButton(args.getString(NEGATIVE_KEY), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(onNegativeClickListener != null)
					{
						onNegativeClickListener.onActionPerformed();
					}
				}
			});
		}
		if (args.getInt(ICON_KEY) != -1) {
			dialog.setIcon(args.getInt(ICON_KEY));
		}
		// Cancelability comes from the arguments. Cancel-on-touch-outside comes from this object's
		// field, not from CANCELABLE_ON_OUTSIDE_KEY.
		dialog.setCancelable(args.getBoolean(CANCELABLE_KEY));
		AlertDialog alertDialog = dialog.create();
		alertDialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		return alertDialog;
	}

	/**
	 * inflate the view
	 *
	 * @param inflater      the LayoutInflater used to inflate the layout
	 * @param container     the parent view
	 * @param layoutId      the layout id
	 *
	 * @return the new view
	 */
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, int layoutId) {
		// With a non-null container, LayoutInflater attaches the layout to it and returns the
		// container, not the layout root. The listener then receives that returned view.
		View view = inflater.inflate(layoutId, container);
		if(onViewCreatedListener != null)
		{
			onViewCreatedListener.onViewCreated(view);
		}
		return view;
	}

	/**
	 * notify the dismiss listener
	 */
	public void onDismiss() {
		if(onDismissListener != null)
		{
			onDismissListener.onActionPerformed();
		}
	}

	/**
	 * remove all listeners
	 */
	public void removeAllListeners() {
		onViewCreatedListener = null;
		onPositiveClickListener = null;
		onNegativeClickListener = null;
		onDismissListener = null;
		onDialogBackPressedListener = null;
	}

	/**
	 * Used for layout-based dialogs, which get a plain Dialog instead of the AlertDialog from
	 * onCreateDialog.
	 */
	public void setCancellation(Dialog dialog, Bundle args)
	{
		dialog.setCancelable(args.getBoolean(CANCELABLE_KEY));
		dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
	}

	/**
	 * sets a listener to respond as the user presses the back button of the device.
	 *
	 * @param onDialogBackPressedListener the listener
	 */
	public void setOnDialogBackPressedListener(OnResponseListener onDialogBackPressedListener) {
		this.onDialogBackPressedListener = onDialogBackPressedListener;
	}

	/**
	 * sets the on dismiss listener
	 *
	 * @param onDismissListener the listener
	 */
	public void setOnDismissListener(OnResponseListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	/**
	 * sets the on negative click listener
	 *
	 * @param onNegativeClickListener the listener
	 */
	public void setOnNegativeClickListener(OnResponseListener onNegativeClickListener) {
		this.onNegativeClickListener = onNegativeClickListener;
	}

	/**
	 * sets the on positive click listener
	 *
	 * @param onPositiveClickListener the listener
	 */
	public void setOnPositiveClickListener(OnResponseListener onPositiveClickListener) {
		this.onPositiveClickListener = onPositiveClickListener;
	}

	/**
	 * sets the on view created listener
	 *
	 * @param onViewCreatedListener the listener
	 */
	public void setOnViewCreatedListener(OnViewCreatedListener onViewCreatedListener) {
		this.onViewCreatedListener = onViewCreatedListener;
	}

	/**
	 * Write order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dialogType);
		dest.writeByte((byte) (cancelableOnTouchOutside ? 1 : 0));
	}

	public interface OnViewCreatedListener
	{
		void onViewCreated(View view);
	}

	public interface OnResponseListener
	{
		void onActionPerformed();
	}
}
