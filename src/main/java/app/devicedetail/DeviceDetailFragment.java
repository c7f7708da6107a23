/*
 * Shows one bonded Bluetooth device: a card with its connection state and battery level, a model
 * view, a rename dialog and a disconnect menu item. onCreate registers a Bluetooth state receiver
 * and takes the activity-scoped DeviceDetailViewModel. onCreateView builds the views and the
 * binding. onActivityCreated resolves the device from the arguments, finishes the activity on a
 * bad address, and then observes the shared device card and source live data. Each device card
 * update goes through onDeviceDataChanged, which redraws the card, tracks mIsConnected for the
 * menu and, after a disconnect, may swap this fragment for one showing whichever device is bonded
 * now.
 */
package app.devicedetail;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import bluetooth.hid.BondHelper;
import coil.b_2;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.heytap.udeviceui.R;
import com.heytap.udeviceui.UDeviceLinkAction;
import com.heytap.udeviceui.UDevicePrefView;
import com.heytap.udeviceui.model.LinkTextItem;
import com.oplus.ipemanager.btadsorb.ColorResources;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.MenuIds;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.StyleIds;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.mydevices.widget.PencilDetailModelView;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import compat.UnSupportedApiVersionException;
import device.DeviceCardData;
import device.DeviceInfoRepository2;
import fileutil.AppContextHolder;
import ipe.keyboard.IpeLog;
import ipe.touch.TouchParentGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceDetailFragment extends Fragment {
    private static final String TAG = "DeviceDetailFragment";
    /**
     * Used as a prefix with the device MAC appended, so refreshDeviceInfo can find and reuse the
     * fragment for a given address.
     */
    public static final String DEVICE_DETAIL_FRAGMENT_MAIN_TAG = "DeviceDetailFragment";
    /**
     * Argument key for the device MAC; also used as the extra key in the disconnect intent sent to
     * CoreService.
     */
    private static final String KEY_DEVICE_MAC = "device_mac_info";
    /**
     * Click sources reuse the values 0 and 1 across two listener classes: RECONNECT and MORES go
     * to PencilClickListener, and CANCEL and RENAME go to AliasDialogListener, so the listener
     * class decides which pair a value belongs to.
     */
    private static final int CLICK_SOURCE_RECONNECT = 0;
    private static final int CLICK_SOURCE_MORES = 1;
    private static final int CLICK_SOURCE_CANCEL = 0;
    private static final int CLICK_SOURCE_RENAME = 1;
    /**
     * Resolved in onActivityCreated from the arguments; while it is null the title falls back to
     * deviceName and the rename dialog refuses to open.
     */
    public BluetoothDevice bluetoothDevice;
    public String deviceName;
    public UDeviceLinkAction batteryInfoItem;
    public UDevicePrefView moreSettingsItem;
    /**
     * Read here only to decide whether the failure toast is shown; it is cleared as soon as a
     * connected state arrives.
     */
    public boolean connectRequested = false;
    /**
     * Set by any state other than connected or connecting, so that the next connected update calls
     * refreshDeviceInfo once and then clears it.
     */
    public boolean isPendingNotify = false;
    /**
     * Menu from the last onCreateOptionsMenu; it is null until then, which makes updateOptionsMenu
     * do nothing.
     */
    public Menu menu = null;
    public TextView linkAgainText;
    public b_2 viewBinding;
    public DeviceDetailViewModel viewModel;
    public String deviceAddress = null;
    /**
     * Last connectedness seen by onDeviceDataChanged; a change triggers invalidateOptionsMenu so
     * the disconnect item is added or removed.
     */
    public boolean mIsConnected = false;
    /**
     * Kept so that a second rename request and onDestroy can dismiss a dialog that is still
     * showing.
     */
    public AlertDialog renameDialog = null;
    public EditText editText = null;
    /**
     * Registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
     */
    public final PencilReceiver bluetoothStateReceiver = new PencilReceiver(this);
    public DeviceDetailFragment() {
    }

    /**
     * Swaps this fragment for the one matching the currently bonded device when their addresses
     * differ. For example, if this fragment shows address A and the bonded device is now B, the
     * fragment tagged with the main tag plus B is found or created, given B as its argument, and
     * put into the container. With no bonded device, or the same address, nothing happens.
     */
    public final void refreshDeviceInfo() {
        IpeLog.logDebug(TAG, "maybeRefreshDeviceInfo.");
        BluetoothDevice device = PencilUtils.getBondedPencil(getActivity());
        if (null == device) {
            IpeLog.logDebug(TAG, "none device bonded return.");
            return;
        }

        String newAddress = device.getAddress();
        if (!TextUtils.equals(newAddress, deviceAddress)) {
            IpeLog.logDebug(TAG, "need refresh.");
            // Reuses a fragment already registered for the new address before creating a new one
            // through the fragment factory.
            Fragment fragment = getActivity().getSupportFragmentManager()
                    .findFragmentByTag(DEVICE_DETAIL_FRAGMENT_MAIN_TAG + newAddress);
            if (fragment == null) {
                IpeLog.logDebug(TAG, "findFragmentByTag null.");
                FragmentFactory factory = getActivity().getSupportFragmentManager().getFragmentFactory();
                ClassLoader classLoader = getActivity().getClassLoader();
                fragment = factory.instantiate(classLoader, DeviceDetailFragment.class.getName());
            }

            // onCreateView reads the MAC from this key, so the arguments must be set before the
            // transaction runs.
            Bundle bundle = new Bundle();
            bundle.putString(KEY_DEVICE_MAC, newAddress);
            fragment.setArguments(bundle);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(ViewIds.detail_fragment_container, fragment, DEVICE_DETAIL_FRAGMENT_MAIN_TAG + newAddress);
            // Allowing state loss lets the swap go through even when it is called after the
            // activity has saved its state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Redraws the status card from a device card snapshot and keeps the menu in step with the
     * connection state. Connected shows the battery, connecting shows a progress line, and any
     * other state shows the reconnect action. A null snapshot shows reconnect without arming a
     * pending refresh.
     */
    public final void onDeviceDataChanged(DeviceCardData deviceCardData) {
        IpeLog.logDebug(TAG, "onDeviceDataChanged " + deviceCardData);
        if (deviceCardData != null) {
            int connState = deviceCardData.connectionState;
            if (connState == BluetoothProfile.STATE_CONNECTED) {
                this.connectRequested = false;
                // The card takes a list, but only one entry is built here: the battery level with
                // its charging flag.
                List<LinkTextItem> infoItems = new ArrayList<>();
                int battery = deviceCardData.batteryLevel;
                boolean charging = deviceCardData.charging;
                LinkTextItem linkTextItem = new LinkTextItem();
                linkTextItem.setLabel(null);
                linkTextItem.setValue(battery);
                // The percent string resource is formatted with the battery level in the default
                // locale, so a level of 80 fills the resource's placeholder with 80.
                linkTextItem.setValueShow(String.format(Locale.getDefault(), this.getContext().getString(
                        StringResourceIds.percent), battery));
                linkTextItem.setShowBattery(true);
                linkTextItem.setCharging(charging);
                infoItems.add(linkTextItem);
                this.batteryInfoItem.showLinked(
                        this.getContext().getString(StringResourceIds.ipe_connected), infoItems,
                       true);
                // A disconnect was seen earlier, so the bonded device is rechecked once now that a
                // connection is back.
                if (isPendingNotify) {
                    refreshDeviceInfo();
                    isPendingNotify = false;
                }
            } else if (connState == BluetoothProfile.STATE_CONNECTING) {
                this.batteryInfoItem.showLinking(
                        this.getContext().getString(StringResourceIds.ipe_disconnected),
                        this.getContext().getString(StringResourceIds.ipe_start_to_connect));
            } else {
                // Any state that is neither connected nor connecting lands here and arms the
                // refresh for the next connected update.
                this.isPendingNotify = true;
                // The failure toast appears only when a connection was requested and the state
                // equals 5; the flag is cleared so the toast shows once per request.
                if (connectRequested && connState == 5) {
                    connectRequested = false;
                    Toast.makeText(getContext().getApplicationContext(),
                            StringResourceIds.ipe_connect_failed_retry, Toast.LENGTH_SHORT).show();
                }
                this.batteryInfoItem.showLinkAgain(
                        this.getContext().getString(StringResourceIds.ipe_disconnected),
                        this.getContext().getString(StringResourceIds.ipe_reconnect));
                // The reconnect text is recoloured with the theme colour each time this branch
                // runs.
                this.linkAgainText.setTextColor(getContext().getColor(ColorResources.udevice_default_theme_color));
            }
        } else {
            this.batteryInfoItem.showLinkAgain(
                    this.getContext().getString(StringResourceIds.ipe_disconnected),
                    this.getContext().getString(StringResourceIds.ipe_reconnect));
            this.linkAgainText.setTextColor(getContext().getColor(ColorResources.udevice_default_theme_color));
        }
        // A null snapshot leaves mIsConnected unchanged, so the menu is not invalidated.
        if (null != deviceCardData) {
            boolean connected = (deviceCardData.connectionState == BluetoothProfile.STATE_CONNECTED);
            if (connected != mIsConnected) {
                // Invalidating leads to onCreateOptionsMenu, which calls updateOptionsMenu to add
                // or drop the disconnect item.
                getActivity().invalidateOptionsMenu();
            }
            mIsConnected = connected;
        }
    }

    /**
     * Sets the action bar title to the device alias. It falls back to deviceName when there is no
     * device, when the lookup throws or when the alias is empty. It returns early with a warning
     * when the activity or the action bar is missing.
     */
    public final void updateAliasName() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            IpeLog.logWarn(TAG, "updateAliasName activity is null");
            return;
        }

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            IpeLog.logWarn(TAG, "updateAliasName actionBar is null");
            return;
        }

        String aliasName = null;
        if (bluetoothDevice != null) {
            try {
                if (false) {
                    // getAliasName may throw this checked exception without declaring it
                    throw (UnSupportedApiVersionException) null;
                }
                aliasName = BondHelper.getAliasName(bluetoothDevice);
            } catch (UnSupportedApiVersionException e) {
                IpeLog.logError(TAG, "updateAliasName UnSupportedApiVersionException");
            }
        }
        // A null alias and an empty alias both fall back; deviceName itself may still be null.
        if (TextUtils.isEmpty(aliasName)) {
            aliasName = deviceName;
        }
        IpeLog.logDebug(TAG, "updateAliasName ");
        actionBar.setTitle(aliasName);
    }

    /**
     * method: updateOptionsMenu
     * description: update action bar menu icon
     */
    public final void updateOptionsMenu() {
        IpeLog.logDebug(TAG, "updateOptionsMenu");

        if (menu == null) {
            return;
        }

        // With Bluetooth missing or off, the menu is emptied and no items are offered.
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null || !btAdapter.isEnabled()) {
            menu.clear();
            return;
        }

        MenuInflater menuInflater = requireActivity().getMenuInflater();
        menuInflater.inflate(MenuIds.mydevices_detail_menu, menu);

        // The disconnect item is inflated every time and then removed while the device is not
        // connected.
        if (!this.mIsConnected) {
            this.menu.removeItem(ViewIds.disconnect);
        }
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IpeLog.logDebug(TAG, "onActivityCreated");

        Bundle args = getArguments();
        if (args != null) {
            // A parcelable device under "device" takes priority. Otherwise the MAC under
            // KEY_DEVICE_MAC and an optional name are used, and a remote device is built from the
            // MAC.
            this.bluetoothDevice = args.getParcelable("device");
            if (this.bluetoothDevice != null) {
                this.deviceName = this.bluetoothDevice.getName();
                this.deviceAddress = this.bluetoothDevice.getAddress();
            } else {
                this.deviceAddress = args.getString(KEY_DEVICE_MAC);
                this.deviceName = args.getString("device_name");
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter != null && this.deviceAddress != null) {
                    this.bluetoothDevice = btAdapter.getRemoteDevice(this.deviceAddress);
                    // A name passed in the arguments wins; the device's own name fills in only
                    // when none was given.
                    if (this.bluetoothDevice != null && TextUtils.isEmpty(this.deviceName)) {
                        this.deviceName = this.bluetoothDevice.getName();
                    }
                }
            }
            updateAliasName();
        }

        // checkBluetoothAddress returns false for null or malformed addresses, so missing or bad
        // arguments end the whole activity here.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            getActivity().finish();
            return;
        }

        // The view model is activity-scoped, so these assignments overwrite whatever an earlier
        // fragment in the same activity set.
        viewModel.deviceAddress = this.deviceAddress;
        getFragmentManager();
        viewModel.detailLiveData = CommonUtils.getSharedInstance().getDeviceCardLiveData();
        // The observer is tied to the view lifecycle, and the current value is rendered straight
        // away on the next line.
        viewModel.detailLiveData.observe(this.getViewLifecycleOwner(), new DetailSourceObserver(this, 0));
        onDeviceDataChanged((DeviceCardData) viewModel.detailLiveData.getValue());
        // sourceLiveData becomes the shared repository's pendingLiveData, which
        // SourceLoadedCallback posts to once requestAllSource finishes.
        viewModel.sourceLiveData = CommonUtils.getSharedInstance().pendingLiveData;
        // The second observer goes through the binding, which holds this view model and the view
        // lifecycle owner set in onCreateView, so onCreateView must have run first.
        b_2 binding = this.viewBinding;
        ((DeviceDetailViewModel) binding.a_3).sourceLiveData.observe((LifecycleOwner) binding.c,
                new DetailSourceObserver(binding, 1));

        IpeLog.logDebug(TAG, "onActivityCreated end");
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        IpeLog.logDebug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        IpeLog.logDebug(TAG, "registerBluetoothStateReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(bluetoothStateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        // Without this flag onCreateOptionsMenu is never called and the menu field stays null.
        setHasOptionsMenu(true);
        // Scoped to the activity, so every fragment of this activity gets the same view model
        // instance.
        viewModel = new ViewModelProvider(getActivity()).get(DeviceDetailViewModel.class);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        IpeLog.logDebug(TAG, "onCreateOptionsMenu mIsConnected = " + mIsConnected);
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is stored first because updateOptionsMenu returns early while it is null.
        this.menu = menu;
        updateOptionsMenu();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {
        IpeLog.logDebug(TAG, "onCreateView");
        View returnView = inflater.inflate(LayoutIds.mydevices_fragment_device_detail, container, false);
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Context context = getContext();
        DeviceDetailViewModel viewModel = this.viewModel;
        // Arguments are read without a null check here, so this fragment must be created with
        // arguments holding the MAC.
        String deviceName = PencilUtils.getPencilNameByMac(getContext(), getArguments().getString(KEY_DEVICE_MAC));
        // The binding is filled with the context, the view model, the view lifecycle owner and the
        // model view; onActivityCreated, onStart and onStop read it back.
        b_2 binding = new b_2();
        binding.d = null;
        binding.b = context;
        binding.a_3 = viewModel;
        binding.c = lifecycleOwner;
        PencilDetailModelView modelView = returnView.findViewById(ViewIds.model_view);
        binding.d = modelView;
        // If the layout has no model view, the binding keeps null and the start and stop hooks
        // skip it.
        if (modelView != null) {
            modelView.setViewModel((DeviceDetailViewModel)binding.a_3);
            ((PencilDetailModelView)binding.d).setDeviceName(deviceName);
        }
        this.viewBinding = binding;
        this.batteryInfoItem = returnView.findViewById(ViewIds.battery_info_item);
        // batteryInfoItem and linkAgainText must be set before onActivityCreated calls
        // onDeviceDataChanged, which uses them without null checks.
        this.batteryInfoItem.setReconnectListener(new PencilClickListener(this, CLICK_SOURCE_RECONNECT));
        this.linkAgainText = returnView.findViewById(R.id.mTextLinkAgain);
        this.moreSettingsItem = returnView.findViewById(ViewIds.more_settings_item);
        this.moreSettingsItem.setTitle(StringResourceIds.ipe_more_settings);
        this.moreSettingsItem.setOnClickListener(new PencilClickListener(this, CLICK_SOURCE_MORES));
        return returnView;
    }

    @Override
    public final void onDestroy() {
        IpeLog.logDebug(TAG, "onDestroy");
        super.onDestroy();
        // Unregisters from the activity that registered the receiver in onCreate; a rename dialog
        // that is still showing is dismissed so its window does not outlive the fragment.
        getActivity().unregisterReceiver(this.bluetoothStateReceiver);
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem == null) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Home is the up arrow enabled in onViewCreated.
        if (menuItem.getItemId() == android.R.id.home) {
            IpeLog.logDebug(TAG, "onOptionsItemSelected home");
            getActivity().onBackPressed();
        } else if (menuItem.getItemId() == ViewIds.rename) {
            showChangeAliasDialog();
        } else if (menuItem.getItemId() == ViewIds.disconnect) {
            if (viewModel == null) {
                return super.onOptionsItemSelected(menuItem);
            }
            Context activity = getActivity();
            // Disconnecting is handed to CoreService as an intent carrying this fragment's MAC.
            Intent intent = new Intent("com.oplus.ipemanager.action.DISCONNECT_PENCIL");
            intent.putExtra(KEY_DEVICE_MAC, deviceAddress);
            intent.setClass(activity, CoreService.class);
            activity.startService(intent);
        }
        // Every branch still falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        IpeLog.logDebug(TAG, "onResume");
        super.onResume();
        // Runs on every resume, so the title and the shown device are rechecked whenever the
        // fragment returns to the foreground.
        updateAliasName();
        refreshDeviceInfo();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (viewBinding != null) {
            PencilDetailModelView modelView = (PencilDetailModelView) viewBinding.d;
            if (modelView != null) {
                // The started flag is set before the viewer check; onStop clears it.
                modelView.started = true;
                IpeLog.logDebug("PencilDetailModelView", "start, mModelViewer: " + modelView.modelViewer
                        + ", mModelFilePath: " + modelView.modelPath);
                // Rebuilds the viewer only when none exists and a model path is known, then hides
                // the loading view and the fallback image.
                if (modelView.modelViewer == null && !TextUtils.isEmpty(modelView.modelPath)) {
                    modelView.initModel(modelView.modelPath);
                    modelView.loadingView.setVisibility(View.GONE);
                    modelView.normalImage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (viewBinding != null) {
            PencilDetailModelView modelView = (PencilDetailModelView) viewBinding.d;
            if (modelView != null) {
                modelView.started = false;
                IpeLog.logDebug("PencilDetailModelView", "stop, mModelViewer: " + modelView.modelViewer);
                // The viewer is destroyed and its texture view removed on every stop, which is why
                // onStart must recreate it from modelPath.
                if (modelView.modelViewer != null) {
                    modelView.removeView(modelView.textureView);
                    modelView.modelViewer.destroy();
                    modelView.modelViewer = null;
                }
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        IpeLog.logDebug(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // Shows the up arrow that onOptionsItemSelected handles as android.R.id.home.
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

   /**
    * Opens a single-field rename dialog prefilled with the current alias. It needs a resolved
    * bluetoothDevice and replaces any dialog that is still showing.
    */
   private void showChangeAliasDialog() {
        if (bluetoothDevice == null) {
            IpeLog.logError(TAG, "showRenameDialog mBluetoothDevice is null!");
            return;
        }
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }

        COUIAlertDialogBuilder coui_builder =
                new COUIAlertDialogBuilder(getContext(), StyleIds.COUIAlertDialog_SingleEdit);
        // Cancel and save use the same listener class, with CLICK_SOURCE_CANCEL or
        // CLICK_SOURCE_RENAME telling the buttons apart.
        coui_builder.setTitle(StringResourceIds.ipe_rename)
                .setNegativeButton(getString(StringResourceIds.cancel), new AliasDialogListener(this,  CLICK_SOURCE_CANCEL))
                .setPositiveButton(getString(StringResourceIds.ipe_dialog_save), new AliasDialogListener(this, CLICK_SOURCE_RENAME))
                .setWindowGravity(Gravity.CENTER)
                .setWindowAnimStyle(Gravity.CENTER);
        renameDialog = coui_builder.show();
        Window window = renameDialog.getWindow();
        if (window != null) {
            // Forces the soft keyboard open so the field can be edited straight away.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        editText = renameDialog.getWindow().findViewById(ViewIds.normal_bottom_sheet_edit_text);
        if (editText != null) {
            String value = null;
            try {
                if (false) {
                    // getAliasName may throw this checked exception without declaring it
                    throw (UnSupportedApiVersionException) null;
                }
                value = BondHelper.getAliasName(bluetoothDevice);
            } catch (UnSupportedApiVersionException e) {
                IpeLog.logError(TAG, "setEditText failed  UnSupportedApiVersionException");
            }
            // The whole alias is selected so that typing replaces it; for an alias of Pen the
            // selection runs from 0 to 3. A null or empty alias leaves the field blank.
            if (!TextUtils.isEmpty(value)) {
                editText.setText(new SpannableStringBuilder(value));
                editText.setSelection(0, value.length());
            } else {
                editText.setText("");
            }
            editText.setOnTouchListener(new TouchParentGuard(0));
            editText.addTextChangedListener(new com.google.android.material.textfield.a(this, 2));
            editText.setFocusable(true);
            // Making the field focusable and requesting focus sends the always-visible keyboard's
            // input into it.
            editText.requestFocus();
        }
    }

}
