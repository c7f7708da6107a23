/*
 * Builds and keeps current the device cards that DeviceInfoManager.INSTANCE holds for Bluetooth
 * keyboards, pencils and pogo-pin keyboards. A connect event enters through
 * updateDeviceConnection2 or addDevice2: an existing card only gets a new Connection, otherwise
 * createDeviceInfo sorts the device by its Bluetooth name and builds a keyboard card or delegates
 * to createPencilDeviceInfo. Battery lists are rebuilt from the keyboard or pencil preference
 * keys, and card images are decoded from drawables and stored through PencilUtils.saveBitmapToUri,
 * whose result becomes the icon URL. Cards are found either by raw address with query or by id
 * with queryDeviceById, and the id lookups try the m_2.r0 id first and then the m_2.q0 id.
 */
package devicecard;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oplus.ipemanager.btadsorb.data.IpeDeviceType;
import com.oplus.ipemanager.btadsorb.data.PencilType;
import com.oplus.ipemanager.btadsorb.util.CommonConfig;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.btadsorb.DrawableIds;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.device.BatteryInfo;
import com.oplus.mydevices.sdk.device.BatteryType;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.DeviceType;

import kotlin.Pair;
import kotlin.NoWhenBranchMatchedException;

import fileutil.AppContextHolder;
import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import collections.m_2;

/**
 * All members are static and the class keeps no fields of its own besides TAG; the state it reads
 * and writes lives in the DeviceInfoManager registry and in preferences.
 */
public final class DeviceCardDataManager {

    private static final String TAG = "DeviceCardDataManager";

    /**
     * The device name must be non-null, because a switch on a null String throws
     * NullPointerException. A name found in neither the built-in list nor the configured lists is
     * logged and still gets a pencil card, so NoWhenBranchMatchedException from createPencilDeviceInfo can
     * come out of this method.
     */
    public static DeviceInfo createDeviceInfo(Context context, BluetoothDevice device, boolean z6) {
        DeviceInfo deviceInfo;
        IpeDeviceType ipeDeviceType;
        IpeLog.logDebug(TAG, "createDeviceInfo");
        // May be null; addDevice2 checks the name before calling here, and other callers must do
        // the same.
        String name = device.getName();
        // Known Bluetooth names first, then the configured keyboard and pencil name lists.
        switch (name) {
            case "Hi-HB436":
            case "OPPO Pad 3 Smart Keyboard":
            case "OPPO Pad 3 Pro Keyboard":
            case "OnePlus Pad 3 Keyboard":
            case "OnePlus Pad Pro Keyboard":
            case "OnePlus Pad 2 Pro Keyboard":
            case "OnePlus Pad Keyboard":
            case "OnePlus Pad Smart Keyboard":
            case "Erhai 1KB EN":
            case "Erhai 1KB CN":
            case "OPPO Touchpad Keyboard":
            case "OPPO Pad 3 Smart Touchpad Keyboard":
            case "OPPO Pad 4 Pro Keyboard":
            case "Erhai 2KB":
                ipeDeviceType = IpeDeviceType.KEYBOARD;
                break;
            case "OPPO Pencil":
            case "OPPO Pencil 2":
            case "OPPO Pencil 2 Pro":
            case "OnePlus Pencil":
            case "OnePlus Pencil Pro":
            case "OnePlus Stylo":
            case "OnePlus Stylo 2":
            case "OnePlus Stylo R":
            case "realme Pencil":
                ipeDeviceType = IpeDeviceType.PENCIL;
                break;
            default:
                List<String> keyboardNames = CommonConfig.getKeyboardNames();
                if (keyboardNames == null || !keyboardNames.contains(name)) {
                    List<String> pencilNames = CommonConfig.getPencilNames();
                    if (pencilNames == null || !pencilNames.contains(name)) {
                        IpeLog.logError("IPeManager: Utils", "getIpeDeviceType error, bluetoothName = " + name);
                        ipeDeviceType = IpeDeviceType.OTHER;
                        break;
                    } else {
                        ipeDeviceType = IpeDeviceType.PENCIL;
                        break;
                    }
                } else {
                    ipeDeviceType = IpeDeviceType.KEYBOARD;
                    break;
                }
        }
        // OTHER has no case of its own, so it reaches default and, like PENCIL, gets a pencil
        // card.
        switch (ipeDeviceType) {
            case KEYBOARD:
                String address = device.getAddress();
                String deviceDisplayName = PencilUtils.getDeviceDisplayName(device);
                // The keyboard battery list is read once here and shared by all three keyboard
                // builders below, so every keyboard card carries the same preference-based level.
                ArrayList batteryInfoList = getKeyboardBatteryInfoList(context);
                IpeLog.logDebug(TAG, "createKeyboardDeviceInfo");
                // The stored real device name is read through the app-wide context rather than the
                // context argument, and it is "" when nothing was saved.
                Context context2 = AppContextHolder.context;
                String string = PreferenceUtils.getString(context2, "sp_key_keyboard_real_device_name", "");
                String keyboardType = PencilUtils.getKeyboardType();
                // These three keyboard types share one builder and differ only in image: the
                // default Erhai image is used unless the type is SWAN_GOOSE or ICELAND, each of
                // which swaps in its own drawable.
                if (kotlin.jvm.internal.Intrinsics.areEqual(keyboardType, "ERHAI") || kotlin.jvm.internal.Intrinsics.areEqual(keyboardType, "ICELAND") || kotlin.jvm.internal.Intrinsics.areEqual(keyboardType, "SWAN_GOOSE")) {
                    int i2 = DrawableIds.img_my_device_keyboard_erhai;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(keyboardType, "SWAN_GOOSE")) {
                        i2 = DrawableIds.oppo_swangoose_keyboard;
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(keyboardType, "ICELAND")) {
                        i2 = DrawableIds.my_device_keyboard_iceland;
                    }
                    Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), i2);
                    // The id comes from m_2.r0 of the raw address, while mac falls back to "" for
                    // a null address. The feature flags come from getFeatureFlags on the display
                    // name and address, so an IceLand keyboard gets the IceLand flags too.
                    deviceInfo = new DeviceInfo.Builder().deviceId(m_2.r0(address)).mac(address == null ? "" : address).modelId(PencilUtils.getModelIdByMac(address)).batteryInfoList(batteryInfoList).deviceName(deviceDisplayName == null ? "" : deviceDisplayName).deviceType(DeviceType.KEYBOARD).connection(new Connection(z6 ? ConnectState.CONNECTED : ConnectState.DISCONNECTED, 0L, 0L)).connectProtocol(8).iconUrl(String.valueOf(PencilUtils.saveBitmapToUri(context, decodeResource, "KEYBOARD_NAME_FOR_MY_DEVICE"))).setFeature(getFeatureFlags(deviceDisplayName, address)).connectTime(System.currentTimeMillis()).build();
                } else {
                    // A stored name that maps to "Caihong", or one with no configured drawable,
                    // skips this block and gets the generic keyboard image below.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(CommonConfig.getKeyboardName(string), "Caihong")) {
                        IpeLog.logDebug(TAG, "createKeyboardDeviceInfo mKeyboardName " + string);
                        Integer keyboardDeviceResource = CommonConfig.getKeyboardDeviceResource(string);
                        if (keyboardDeviceResource != null) {
                            int intValue = keyboardDeviceResource.intValue();
                            Bitmap decodeResource2 = BitmapFactory.decodeResource(context.getResources(), intValue);
                            deviceInfo = new DeviceInfo.Builder().deviceId(m_2.r0(address)).mac(address == null ? "" : address).modelId(PencilUtils.getModelIdByMac(address)).batteryInfoList(batteryInfoList).deviceName(deviceDisplayName == null ? "" : deviceDisplayName).deviceType(DeviceType.KEYBOARD).connection(new Connection(z6 ? ConnectState.CONNECTED : ConnectState.DISCONNECTED, 0L, 0L)).connectProtocol(8).iconUrl(String.valueOf(PencilUtils.saveBitmapToUri(context, decodeResource2, "KEYBOARD_NAME_FOR_MY_DEVICE"))).setFeature(getFeatureFlags(deviceDisplayName, address)).connectTime(System.currentTimeMillis()).build();
                            // This break leaves the outer switch on ipeDeviceType, so the generic
                            // build at the next step is skipped whenever a configured resource was
                            // found.
                            break;
                        }
                    }
                    // Fallback card for keyboards outside the three special types that have no
                    // usable configured image.
                    Bitmap decodeResource3 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.img_my_device_keyboard);
                    deviceInfo = new DeviceInfo.Builder().deviceId(m_2.r0(address)).mac(address == null ? "" : address).modelId(PencilUtils.getModelIdByMac(address)).batteryInfoList(batteryInfoList).deviceName(deviceDisplayName == null ? "" : deviceDisplayName).deviceType(DeviceType.KEYBOARD).connection(new Connection(z6 ? ConnectState.CONNECTED : ConnectState.DISCONNECTED, 0L, 0L)).connectProtocol(8).iconUrl(String.valueOf(PencilUtils.saveBitmapToUri(context, decodeResource3, "KEYBOARD_NAME_FOR_MY_DEVICE"))).setFeature(getFeatureFlags(deviceDisplayName, address)).connectTime(System.currentTimeMillis()).build();
                }
                break;
            case PENCIL:
                String address2 = device.getAddress();
                // The pencil battery list is built before the call and passed in, so
                // createPencilDeviceInfo itself never reads preferences.
                deviceInfo = createPencilDeviceInfo(context, address2, PencilUtils.getDeviceDisplayName(device), z6, getPencilBatteryInfoList(context));
                break;
            default:
                IpeLog.logError(TAG, "createDeviceInfo error, device type is not correct!");
                String address3 = device.getAddress();
                // Same call as the PENCIL case, so an unknown name still yields a pencil card
                // unless createPencilDeviceInfo cannot pick an image for it.
                deviceInfo = createPencilDeviceInfo(context, address3, PencilUtils.getDeviceDisplayName(device), z6, getPencilBatteryInfoList(context));
                break;
        }
        return deviceInfo;
    }

    /**
     * Adds a card only when no card exists yet for the device's address and the device has a name.
     * A null name would make createDeviceInfo's string switch throw.
     */
    public static void addDevice2(Context context, BluetoothDevice bluetoothDevice, boolean z6) {
        DeviceInfo deviceInfo = null;
        IpeLog.logDebug(TAG, "addDevice()");
        if (bluetoothDevice != null) {
            String address = bluetoothDevice.getAddress();
            // With a null address the lookup is skipped, so deviceInfo stays null and a new card
            // is still built if the name is set.
            if (address != null) {
                deviceInfo = DeviceInfoManager.INSTANCE.query(address);
            }
            if (deviceInfo == null && bluetoothDevice.getName() != null) {
                DeviceInfoManager.INSTANCE.add(createDeviceInfo(context, bluetoothDevice, z6));
                return;
            }
        }
        // Reached whenever nothing was added: null device, a card already present for the address,
        // or a null name.
        IpeLog.logDebug(TAG, "deviceInfo == null");
    }

    /**
     * Picks the pencil card image and the file name it is saved under, then builds a PENCIL card.
     * The MAC is passed to the builder as given, with no "" fallback as on the keyboard path.
     */
    public static DeviceInfo createPencilDeviceInfo(Context context, String address, String deviceName, boolean z6, ArrayList arrayList) {
        Pair nameDevicePair = null;
        // The project name is derived in two steps, from MAC to pencil name and then from pencil
        // name to project; a null at the end skips straight to the generation fallback.
        String pencilNameByMacAddr = PencilUtils.getPencilNameByMacAddr(address);
        String pencilProjectName = PencilUtils.getPencilProjectName(pencilNameByMacAddr);
        androidx.window.embedding.b_2.s("createPencilDeviceInfo projectName ", pencilProjectName, TAG);
        // Known projects have their own card image; any other pencil falls back to its generation.
        if (pencilProjectName != null) {
            // Each hash branch is confirmed with equals, so only an exact match on one of the
            // three project names picks a project image. A different name with an equal hash
            // leaves nameDevicePair null.
            int hashCode = pencilProjectName.hashCode();
            if (hashCode != -1001785610) {
                if (hashCode != -224281746) {
                    if (hashCode == 73932) {
                        if (pencilProjectName.equals("Ivy")) {
                            nameDevicePair = new Pair(Integer.valueOf(DrawableIds.my_device_ivy_pencil), "PENCIL_CARD_FILE_IVY");
                        }
                    }
                } else if (pencilProjectName.equals("GreenLand")) {
                    nameDevicePair = new Pair(Integer.valueOf(DrawableIds.my_device_greenland), "PENCIL_CARD_FILE_GREENLAND");
                }
            } else if (pencilProjectName.equals("IceLand")) {
                nameDevicePair = new Pair(Integer.valueOf(DrawableIds.my_device_iceland_pencil), "PENCIL_CARD_FILE_ICELAND");
            }
        }
        if (nameDevicePair == null) {
            // Only reached when no project image matched; the generation comes from the MAC, not
            // from the display name.
            PencilType pencilTypeByDeviceName = PencilUtils.getPencilTypeByMacAddr(address);
            switch (pencilTypeByDeviceName) {
                case FIRST_GENERATION_PENCIL:
                    nameDevicePair = new Pair(Integer.valueOf(DrawableIds.img_my_device_oppo_pencil), "PENCIL_CARD_FILE_GEN1");
                    break;
                case SECOND_GENERATION_PENCIL:
                    nameDevicePair = new Pair(Integer.valueOf(DrawableIds.img_my_device_oppo_pencil2), "PENCIL_CARD_FILE_GEN2");
                    break;
                case SECOND_GENERATION_PENCIL_LITE:
                    nameDevicePair = new Pair(Integer.valueOf(DrawableIds.img_my_device_pencil2_lite), "PENCIL_CARD_FILE_GEN2_LITE");
                    break;
                default:
                    // Any PencilType other than the three handled here ends card creation with
                    // this exception instead of a card.
                    throw new NoWhenBranchMatchedException();
            }
        }
        // The first pair component is the drawable resource id to decode. The second is the file
        // name handed to saveBitmapToUri, so each project or generation gets its own stored image.
        int intValue = ((Number) nameDevicePair.component1()).intValue();
        String str = (String) nameDevicePair.component2();
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), intValue);
        return new DeviceInfo.Builder().deviceId(m_2.r0(address)).mac(address).modelId(PencilUtils.getModelIdByMac(address)).batteryInfoList(arrayList).deviceName(deviceName == null ? "" : deviceName).deviceType(DeviceType.PENCIL).connection(new Connection(z6 ? ConnectState.CONNECTED : ConnectState.DISCONNECTED, 0L, 0L)).connectProtocol(8).iconUrl(String.valueOf(PencilUtils.saveBitmapToUri(context, decodeResource, str))).setFeature(getFeatureFlags(deviceName, address)).connectTime(System.currentTimeMillis()).build();
    }

    /**
     * Routes battery reads by card type: only KEYBOARD reads the keyboard preference keys, while a
     * null type and every other type read the pencil keys.
     */
    public static ArrayList<BatteryInfo> getBatteryInfoList(Context context, DeviceType deviceType) {
        if (deviceType == null) {
            return getPencilBatteryInfoList(context);
        }
        switch (deviceType) {
            case KEYBOARD:
                return getKeyboardBatteryInfoList(context);
            case PENCIL:
            default:
                return getPencilBatteryInfoList(context);
        }
    }

    /**
     * Both callers pass a display or card name plus a MAC. The result depends only on
     * PencilUtils.isIceLandDevice: 4104 when it says IceLand, otherwise 8.
     */
    public static int getFeatureFlags(String str, String str2) {
        int i2;
        if (PencilUtils.isIceLandDevice(str, str2)) {
            i2 = 4104;
        } else {
            i2 = 8;
        }
        return i2;
    }

    /**
     * Maps a stored card's model id to the manager's own device type. A missing card, a null model
     * id or an unlisted model id all give OTHER.
     */
    public static IpeDeviceType getIpeDeviceTypeByDeviceId(String deviceId) {
        IpeDeviceType ipeDeviceType;
        DeviceInfo queryDeviceInfoByDeviceId = queryDeviceInfoByDeviceId(deviceId);
        if (queryDeviceInfoByDeviceId != null) {
            String modelId = queryDeviceInfoByDeviceId.getModelId();
            if (modelId != null) {
                switch (modelId) {
                    case "CC1F21":
                    case "93061E":
                    case "OPN2401":
                    case "OPN2402":
                    case "OPN2403":
                    case "OPN2404":
                        ipeDeviceType = IpeDeviceType.PENCIL;
                        break;
                    case "OPK2401":
                    case "OPK2402":
                    case "OPK2408":
                    case "OPK2409":
                        ipeDeviceType = IpeDeviceType.KEYBOARD;
                        break;
                    case "OPK2403":
                    case "OPK2404":
                        ipeDeviceType = IpeDeviceType.POGOPIN_KEYBOARD;
                        break;
                    default:
                        // Unlisted model ids return right here, so the debug log below only runs
                        // for recognised models.
                        IpeLog.logWarn(TAG, "getIpeDeviceTypeByDeviceId error, device type is " + queryDeviceInfoByDeviceId.getType());
                        return IpeDeviceType.OTHER;
                }
                IpeLog.logDebug(TAG, "getIpeDeviceTypeByDeviceId, type = " + queryDeviceInfoByDeviceId.getType());
                return ipeDeviceType;
            }
        }
        IpeLog.logWarn(TAG, "getIpeDeviceTypeByDeviceId error, queried device info is null");
        return IpeDeviceType.OTHER;
    }

    /**
     * Returns an empty list when the stored level is missing or out of range, or when reading
     * preferences throws NumberFormatException. Otherwise it returns one SINGLE entry.
     */
    public static ArrayList getKeyboardBatteryInfoList(Context context) {
        ArrayList arrayList = new ArrayList();
        try {
            // -1 is the default for a missing key, so an unset level always yields an empty list.
            int i2 = PreferenceUtils.getInt(context, -1, "keyboard_sp_battery_level");
            IpeLog.logInfo(TAG, "getKeyboardBatteryInfoList  battery level = " + i2);
            // Only 0 to 100 inclusive is accepted: a stored 100 gives one entry, while 101 or -5
            // give none.
            if (i2 != -1 && i2 >= 0 && i2 < 101) {
                BatteryInfo batteryInfo = new BatteryInfo();
                batteryInfo.setBatteryType(BatteryType.SINGLE);
                batteryInfo.setValue(i2);
                int i6 = PreferenceUtils.getInt(context, -1, "keyboard_sp_charging_state");
                IpeLog.logInfo(TAG, "getKeyboardBatteryInfoList  charge starys = " + i6);
                // Charging is reported only for a stored state of exactly 1 or 32; a missing state
                // reads as -1 and counts as not charging.
                batteryInfo.setCharge(1 == i6 || 32 == i6);
                arrayList.add(batteryInfo);
            }
            return arrayList;
        } catch (NumberFormatException unused) {
            IpeLog.logInfo(TAG, "getKeyboardBatteryInfoList  NumberFormatException");
            return arrayList;
        }
    }

    /**
     * Looks up the card under both the m_2.r0 and m_2.q0 ids of the MAC and returns the name of
     * the first one that is a KEYBOARD, checking r0 first. It returns null when neither is a
     * keyboard card.
     */
    public static String getKeyboardNameByMac(String mac) {
        DeviceInfo deviceInfo = null;
        String sHA256Str = m_2.r0(mac);
        DeviceInfo queryDeviceInfoByDeviceId = queryDeviceInfoByDeviceId(sHA256Str);
        String sHA256Original = m_2.q0(mac);
        DeviceInfo queryDeviceInfoByDeviceId2 = queryDeviceInfoByDeviceId(sHA256Original);
        // A card under the r0 id that is not a keyboard does not stop the search; the q0 card is
        // still checked.
        if (queryDeviceInfoByDeviceId != null && DeviceType.KEYBOARD == queryDeviceInfoByDeviceId.getType()) {
            deviceInfo = queryDeviceInfoByDeviceId;
        } else if (queryDeviceInfoByDeviceId2 != null && DeviceType.KEYBOARD == queryDeviceInfoByDeviceId2.getType()) {
            deviceInfo = queryDeviceInfoByDeviceId2;
        }
        if (deviceInfo != null) {
            return deviceInfo.getName();
        }
        return null;
    }

    /**
     * Mirror of getKeyboardNameByMac that accepts only PENCIL cards, with the same r0-before-q0
     * order and null result.
     */
    public static String getPencilNameByMac(String mac) {
        DeviceInfo deviceInfo = null;
        String sHA256Str = m_2.r0(mac);
        DeviceInfo queryDeviceInfoByDeviceId = queryDeviceInfoByDeviceId(sHA256Str);
        String sHA256Original = m_2.q0(mac);
        DeviceInfo queryDeviceInfoByDeviceId2 = queryDeviceInfoByDeviceId(sHA256Original);
        if (queryDeviceInfoByDeviceId != null && DeviceType.PENCIL == queryDeviceInfoByDeviceId.getType()) {
            deviceInfo = queryDeviceInfoByDeviceId;
        } else if (queryDeviceInfoByDeviceId2 != null && DeviceType.PENCIL == queryDeviceInfoByDeviceId2.getType()) {
            deviceInfo = queryDeviceInfoByDeviceId2;
        }
        if (deviceInfo != null) {
            return deviceInfo.getName();
        }
        return null;
    }

    /**
     * Same rules as getKeyboardBatteryInfoList, but reading the pencil level and charging keys.
     */
    public static ArrayList getPencilBatteryInfoList(Context context) {
        ArrayList<BatteryInfo> arrayList = new ArrayList<>();
        try {
            int i6 = PreferenceUtils.getInt(context, -1, "pencil_sp_battery_level");
            IpeLog.logInfo(TAG, "getBatteryInfoList  battery level :" + i6);
            // The default -1 for a missing key falls below 0, so an absent level gives an empty
            // list without a separate check.
            if (i6 >= 0 && i6 < 101) {
                BatteryInfo batteryInfo = new BatteryInfo();
                batteryInfo.setBatteryType(BatteryType.SINGLE);
                batteryInfo.setValue(i6);
                int i2 = PreferenceUtils.getInt(context, -1, "pencil_sp_charging_state");
                IpeLog.logInfo(TAG, "getBatteryInfoList  charge starys :" + i2);
                batteryInfo.setCharge(1 == i2 || 32 == i2);
                arrayList.add(batteryInfo);
            }
        } catch (NumberFormatException unused) {
            IpeLog.logInfo(TAG, "getBatteryInfoList  NumberFormatException");
        }
        return arrayList;
    }

    /**
     * Falls back to FIRST_GENERATION_PENCIL when no card is found, its model id is null, or the
     * model id is unlisted. It never returns null.
     */
    public static PencilType getPencilTypeByDeviceId(String deviceId) {
        PencilType pencilType = PencilType.FIRST_GENERATION_PENCIL;
        DeviceInfo queryDeviceInfoByDeviceId = queryDeviceInfoByDeviceId(deviceId);
        String modelId = queryDeviceInfoByDeviceId != null ? queryDeviceInfoByDeviceId.getModelId() : null;
        if (modelId != null) {
            switch (modelId) {
                case "CC1F21":
                case "93061E":
                    pencilType = PencilType.FIRST_GENERATION_PENCIL;
                    break;
                case "OPN2401":
                case "OPN2402":
                    pencilType = PencilType.SECOND_GENERATION_PENCIL;
                    break;
                case "OPN2403":
                case "OPN2404":
                    pencilType = PencilType.SECOND_GENERATION_PENCIL_LITE;
                    break;
                default:
                    break;
            }
        }
        return pencilType;
    }

    /**
     * Looks cards up by device id; lookups by raw address go through
     * DeviceInfoManager.INSTANCE.query instead.
     */
    public static DeviceInfo queryDeviceInfoByDeviceId(String deviceId) {
        IpeLog.logDebug(TAG, "queryDeviceInfoByDeviceId");
        return DeviceInfoManager.INSTANCE.queryDeviceById(deviceId);
    }

    /**
     * Updates an existing card found by raw MAC, and does nothing for a null MAC or an unknown
     * card. Unlike updateDeviceConnection2, it never creates a card.
     */
    public static void updateConnectionState(Context context, String str, Boolean bool, boolean z6) {
        if (str != null) {
            // The MAC is passed through m_2.t0 before it is logged rather than logged as given.
            IpeLog.logDebug(TAG, "updateConnectionState, mac = " + m_2.t0(str) + ", connected = " + bool);
            DeviceInfoManager deviceInfoManager = DeviceInfoManager.INSTANCE;
            DeviceInfo query = deviceInfoManager.query(str);
            IpeLog.logDebug(TAG, "updateConnectionState, deviceInfo = " + query);
            if (query != null) {
                // The feature flags are recomputed from the card's current name, so a renamed card
                // picks up the matching flags.
                query.setFeature(getFeatureFlags(query.getName(), str));
                // Only Boolean.TRUE counts as connected; false and null both give DISCONNECTED.
                query.setConnection(new Connection(kotlin.jvm.internal.Intrinsics.areEqual(bool, Boolean.TRUE) ? ConnectState.CONNECTED : ConnectState.DISCONNECTED, 0L, 0L));
                // The battery list stays empty unless z6 is set and a context is available. In
                // that case it is rebuilt for the card's own type through getBatteryInfoList.
                List arrayList = EmptyList.INSTANCE;
                if (z6) {
                    if (context != null) {
                        arrayList = getBatteryInfoList(context, query.getType());
                    }
                    query.setBatteryInfoList(arrayList);
                } else {
                    query.setBatteryInfoList(arrayList);
                }
                deviceInfoManager.update(query);
            }
        }
    }

    /**
     * When a card exists for the address, only its connection, and when z7 is false its battery
     * list, are changed. When none exists and a context is given, addDevice2 creates it.
     */
    public static void updateDeviceConnection2(Context context, BluetoothDevice bluetoothDevice, boolean z6, boolean z7) {
        DeviceInfo deviceInfo;
        if (bluetoothDevice != null) {
            String address = bluetoothDevice.getAddress();
            if (address != null) {
                deviceInfo = DeviceInfoManager.INSTANCE.query(address);
            } else {
                deviceInfo = null;
            }
            IpeLog.logDebug(TAG, "updateDeviceConnection() deviceInfo = " + deviceInfo);
            if (deviceInfo != null) {
                deviceInfo.setConnection(new Connection(z6 ? ConnectState.CONNECTED : ConnectState.DISCONNECTED, 0L, 0L));
                // Clearing the battery list on disconnect keeps a card from showing a stale level;
                // with z7 true the stored list is left as it was.
                if (!z7) {
                    deviceInfo.setBatteryInfoList(EmptyList.INSTANCE);
                }
                DeviceInfoManager.INSTANCE.update(deviceInfo);
            } else if (context != null) {
                addDevice2(context, bluetoothDevice, z6);
            }
        }
    }

    /**
     * Keeps the existing battery list, because z7 is always true here.
     */
    public static void updateDeviceConnection(Context context, BluetoothDevice bluetoothDevice, boolean z6) {
        updateDeviceConnection2(context, bluetoothDevice, z6, true);
    }

    /**
     * str is the identifier that card ids are derived from and that is logged as the serial
     * number, str2 is the card name and str3 the model id. An existing card gets only a new
     * connection state, preferring the r0 id over the q0 id.
     */
    public static void updatePogopinKeyboardConnection2(Context context, String str, String str2, String str3, boolean z6) {
        IpeLog.logDebug(TAG, "updatePogopinKeyboardConnection()");
        String sHA256Str = m_2.r0(str);
        DeviceInfoManager deviceInfoManager = DeviceInfoManager.INSTANCE;
        DeviceInfo queryDeviceInfoByDeviceId = deviceInfoManager.queryDeviceById(sHA256Str);
        String sHA256Original = m_2.q0(str);
        DeviceInfo queryDeviceInfoByDeviceId2 = deviceInfoManager.queryDeviceById(sHA256Original);
        if (queryDeviceInfoByDeviceId != null) {
            queryDeviceInfoByDeviceId.setConnection(new Connection(z6 ? ConnectState.CONNECTED : ConnectState.DISCONNECTED, 0L, 0L));
            deviceInfoManager.update(queryDeviceInfoByDeviceId);
        } else if (queryDeviceInfoByDeviceId2 != null) {
            queryDeviceInfoByDeviceId2.setConnection(new Connection(z6 ? ConnectState.CONNECTED : ConnectState.DISCONNECTED, 0L, 0L));
            deviceInfoManager.update(queryDeviceInfoByDeviceId2);
        } else if (context != null && str != null && str2 != null) {
            IpeLog.logDebug(TAG, "addPogopinKeyboardDevice, snNumber = " + m_2.t0(str) + ", name = " + str2 + ", connected = " + z6);
            // A card already stored under the raw identifier, as opposed to its derived ids, also
            // blocks creation.
            if (deviceInfoManager.query(str) == null) {
                IpeLog.logDebug(TAG, "createPogopinKeyboardDeviceInfo");
                Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), DrawableIds.img_my_device_pogopin_keyboard);
                // Unlike the Bluetooth cards, this card has no battery list, uses connect protocol
                // 32 and fixed feature flags 1024, and is saved under the shared keyboard image
                // file name.
                deviceInfoManager.add(new DeviceInfo.Builder().deviceId(m_2.r0(str)).mac(str).modelId(str3).deviceName(str2).deviceType(DeviceType.KEYBOARD).connection(new Connection(z6 ? ConnectState.CONNECTED : ConnectState.DISCONNECTED, 0L, 0L)).connectProtocol(32).iconUrl(String.valueOf(PencilUtils.saveBitmapToUri(context, decodeResource, "KEYBOARD_NAME_FOR_MY_DEVICE"))).setFeature(1024).connectTime(System.currentTimeMillis()).build());
            }
        }
    }
}
