/*
 * Holds shared helpers for a stylus and keyboard accessory manager. Name tables classify bonded
 * Bluetooth devices, other helpers turn stored setting codes into menu positions and summary
 * strings, and the rest cover Bluetooth and permission checks, firmware version text and platform
 * calls made by reflection. Most classification starts from a MAC address: getPencilNameByMacAddr
 * gives a Bluetooth name, getPencilProjectName turns it into a project (CommonConfig first, then
 * greenlandPencilNames), and a fixed name table with a default branch decides the rest. The only
 * mutable state shared between calls is deviceType, a lazily filled cache that
 * isPencilDeviceNameMatched and isMatchedDeviceName read after calling getDeviceType. pencilNames
 * and keyboardNames are built once, when the object is first used, from the fixed names plus
 * whatever CommonConfig returns at that moment.
 */
package com.oplus.ipemanager.btadsorb.util

import android.app.Application
import android.app.KeyguardManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.RemoteException
import android.provider.Settings
import android.text.TextUtils
import android.view.Display
import android.view.OplusWindowManager

import androidx.core.content.FileProvider

import fileutil.AppContextHolder
import bluetooth.hid.BondHelper
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.preference.COUIMenuPreference
import com.oplus.content.OplusFeatureConfigManager
import com.oplus.coreapp.appfeature.AppFeatureProviderUtils
import com.oplus.ipemanager.btadsorb.DrawableIds
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.data.IpeDeviceType
import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.pantanal.seedling.util.SeedlingTool
import com.oplus.touchnode.OplusTouchNodeManager
import app.ota.task.DebugLog
import collections.m_2
import ipe.keyboard.IpeLog
import prefs.PreferenceUtils
import settings.bridge.GlobalSettingsProxy
import settings.bridge.SecureSettingWriter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

object PencilUtils {
    /**
     * Fixed pencil names followed by whatever CommonConfig.getPencilNames returns when the object
     * initialises; a null list adds nothing. isPencilDeviceNameMatched and isMatchedDeviceName
     * read this array, so outside the deviceType 1 branch a name missing here is not treated as a
     * pencil.
     */
    @JvmField val pencilNames: Array<out String> =
        arrayOf(
            "OPPO Pencil",
            "OnePlus Stylo",
            "realme Pencil",
            "OPPO Pencil 2",
            "OnePlus Pencil",
            "OnePlus Stylo R",
            "OPPO Pencil 2 Pro",
            "OnePlus Pencil Pro",
            "OnePlus Stylo 2",
        ).plus(CommonConfig.getPencilNames()?.toTypedArray() ?: emptyArray())
    /**
     * Keyboard names used by isKeyboardDeviceNameMatched and isMatchedDeviceName, extended once
     * with CommonConfig.getKeyboardNames at initialisation. Some entries appear more than once,
     * but the array is only used through contains, so the duplicates change no result.
     */
    @JvmField val keyboardNames: Array<out String> =
        arrayOf(
            "OPPO Touchpad Keyboard",
            "OnePlus Pad Smart Keyboard",
            "OPPO Pad 3 Smart Touchpad Keyboard",
            "OPPO Pad 3 Pro Keyboard",
            "OnePlus Pad Pro Keyboard",
            "OnePlus Pad Smart Keyboard",
            "OPPO Pad 3 Smart Keyboard",
            "OnePlus Pad Keyboard",
            "OnePlus Pad Smart Keyboard",
            "Erhai 1KB CN",
            "Erhai 1KB EN",
            "Erhai 2KB",
            "OnePlus Pad 3 Keyboard",
            "OnePlus Pad 2 Pro Keyboard",
            "OPPO Pad 4 Pro Keyboard",
        ).plus(CommonConfig.getKeyboardNames()?.toTypedArray() ?: emptyArray())
    /**
     * Local fallback that getPencilProjectName consults only when CommonConfig gives no project
     * for a name. Any match here is reported as project GreenLand, which then decides the pencil
     * type, the model id and the isNoNorDevices result.
     */
    @JvmField val greenlandPencilNames =
        arrayOf(
            "Greenland Pencil",
            "Greenland-o Pencil",
            "Greenland-O Pencil",
            "OPPO Pencil 2 (Type-C)",
            "OPPO Pencil 2R",
            "OnePlus Pad Go 2 Stylo"
        )
    /**
     * Project names for which isNoNorDevices answers true; IceLand is not listed, so IceLand
     * pencils answer false.
     */
    @JvmField val projectNames = arrayListOf("GreenLand", "Ivy")
    @JvmField var deviceName: String? = null
    /**
     * Cache for getDeviceType: -1 means not yet computed, and 0 or 1 means resolved. Only
     * getDeviceType writes it, and after the first resolution it stays fixed for the life of the
     * process.
     */
    @JvmField var deviceType: Int = -1
    @JvmField var enabledFlag: Boolean = false
    @JvmField var defaultValue: Int? = 0

    /**
     * Treats the string as a whole-number percentage, divides it by 100 and formats it in the
     * default locale's percent style; for example "85" becomes 0.85 and then "85%" in an English
     * locale. Input that is not an integer, such as "85.5" or "", lands in the catch and comes
     * back unchanged with a percent sign appended.
     */
    @JvmStatic fun formatBatteryPercent(battery: String): String =
        try {
            val batteryValue =
                BigDecimal.valueOf(battery.toInt() / 100.0).setScale(2, RoundingMode.HALF_UP).toDouble()
            NumberFormat.getPercentInstance().format(batteryValue)
        } catch (e: NumberFormatException) {
            IpeLog.logError("IPeManager: Utils", "getFormatBattery error")
            "$battery%"
        }

    /**
     * 判断蓝牙设备是否已连接
     */
    @JvmStatic fun isDeviceConnected(device: BluetoothDevice): Boolean =
        try {
            // Calls the isConnected method found by reflection on the device's runtime class. Any
            // failure, such as a missing method or a non-Boolean result, is rethrown as
            // IllegalStateException, so callers get either a real answer or an exception, never a
            // default false.
            device.javaClass
                .getMethod("isConnected")
                .invoke(device) as Boolean
        } catch (e: Exception) {
            throw IllegalStateException(e)
        }

    /**
     * 获取双击的选项
     */
    @JvmStatic fun getDoubleClickPencilOption(context: Context): Pair<Int, String> {
        // Maps the stored double-click code to a menu position and a summary: 4 gives position 0,
        // 2 gives 1, 3 gives 2 and 0 (off) gives 3. The default 1, used when the key is absent,
        // and any other code also land on position 0, but they show the generic double-click
        // summary instead of the wheel label.
        val current =
            Settings.Global.getInt(
                context.contentResolver,
                "ipe_pencil_double_click",
                1,
            )
        DebugLog.logWithValue("showClickPencilDialog, current: ", current, "IPeManager: Utils")
        val selectedPos: Int
        val summary =
            when (current) {
                0 -> {
                    selectedPos = 3
                    context.getString(StringResourceIds.ipe_close)
                }

                3 -> {
                    selectedPos = 2
                    context.getString(StringResourceIds.pencil_colors_switch)
                }

                2 -> {
                    selectedPos = 1
                    context.getString(StringResourceIds.pencil_recent_tool_switch)
                }

                4 -> {
                    selectedPos = 0
                    context.getString(StringResourceIds.ipe_pencil_wheel)
                }

                else -> {
                    selectedPos = 0
                    context.getString(StringResourceIds.double_click_pencil_summary)
                }
            }
        return Pair(selectedPos, summary)
    }

    /**
     * 获取长按的选项
     */
    @JvmStatic fun getLongClickPencilOption(context: Context): Pair<Int, String> {
        // Only a stored 1 selects position 1 with the off label. A stored 0, which is also the
        // default when the key is unset, and every other code select position 0 with the
        // screenshot label.
        val current = Settings.Global.getInt(context.contentResolver, "ipe_pencil_long_click", 0)
        DebugLog.logWithValue("getLongClickPencilOption, current: ", current, "IPeManager: Utils")
        val selectedPos: Int
        val summary =
            if (current == 1) {
                selectedPos = 1
                context.getString(StringResourceIds.ipe_close)
            } else if (current == 0) {
                selectedPos = 0
                context.getString(StringResourceIds.setting_ares_screenshot)
            } else {
                selectedPos = 0
                context.getString(StringResourceIds.setting_ares_screenshot)
            }
        return Pair(selectedPos, summary)
    }

    /**
     * 获取长按智能收拢的选项V2
     */
    @JvmStatic fun getLongClickPencilOptionV2(mContext: Application): Pair<Int, String> {
        // Position 1 means off (stored 0). A stored 1, which is also the default, shows the newer
        // smart collection label at position 0, while any other code shows the older label at the
        // same position, so two different codes share one menu row.
        val current =
            Settings.Global.getInt(
                mContext.contentResolver,
                "ipe_pencil_long_click_v2",
                1,
            )
        DebugLog.logWithValue("getLongClickPencilOptionV2, current: ", current, "IPeManager: Utils")
        val selectedPos: Int
        val summary =
            when (current) {
                0 -> {
                    selectedPos = 1
                    mContext.getString(StringResourceIds.ipe_close)
                }

                1 -> {
                    selectedPos = 0
                    mContext.getString(StringResourceIds.ipe_pencil_smart_collection_new)
                }

                else -> {
                    selectedPos = 0
                    mContext.getString(StringResourceIds.ipe_pencil_smart_collection)
                }
            }
        return Pair(selectedPos, summary)
    }

    /**
     * 获取单击捏合的选项
     */
    @JvmStatic fun getSinglePinchOption(mContext: Application): Pair<Int, String> {
        // Positions follow the stored codes 1 to 3 directly, and off (0) sits at position 4. The
        // default 4 and any unknown code fall to position 0 with the wheel label; for example, a
        // stored 2 yields position 2 with the recent-tool label.
        val current = Settings.Global.getInt(mContext.contentResolver, "ipe_pencil_single_click", 4)
        DebugLog.logWithValue("getSinglePinchPencilOption, current: ", current, "IPeManager: Utils")
        val selectedPos: Int
        val summary =
            when (current) {
                0 -> {
                    selectedPos = 4
                    mContext.getString(StringResourceIds.ipe_close)
                }

                3 -> {
                    selectedPos = 3
                    mContext.getString(StringResourceIds.pencil_colors_switch)
                }

                2 -> {
                    selectedPos = 2
                    mContext.getString(StringResourceIds.pencil_recent_tool_switch)
                }

                1 -> {
                    selectedPos = 1
                    mContext.getString(StringResourceIds.double_click_pencil_summary)
                }

                else -> {
                    selectedPos = 0
                    mContext.getString(StringResourceIds.ipe_pencil_wheel)
                }
            }
        return Pair(selectedPos, summary)
    }

    /**
     * 更新下拉菜单的配置数据
     */
    @JvmStatic fun updateMenuConfigList(
        resId: Int,
        context: Context,
        preference: COUIMenuPreference?,
        getCurrentPosition: () -> Int,
        onItemSelected: (Int) -> Unit,
    ) {
        // Does nothing when preference is null. getCurrentPosition is read once at the start, and
        // pos must be a valid index into the string array, otherwise the lookup of the checked
        // item below throws IndexOutOfBoundsException.
        preference?.run {
            val pos = getCurrentPosition()
            IpeLog.logDebug(
                "IPeManager: Utils",
                "updateMenuConfigList: preference=${preference.key}, resId=$resId, pos=$pos",
            )

            // The same array resource feeds the values, the popup values and the visible entries,
            // so each entry value equals its label and the assignment text is that label.
            val entryValuesList = context.resources.getStringArray(resId)
            val entryValuesListPopup = context.resources.getStringArray(resId)
            val entriesList = context.resources.getStringArray(resId)
            val entryValuesListPopupCheck = arrayListOf<PopupListItem>()
            var assignmentStr = ""
            for (i in entryValuesList.indices) {
                // Each popup item is created checked only when its index equals pos, so exactly
                // one row starts checked.
                entryValuesListPopupCheck.add(
                    PopupListItem(null, entryValuesList[i], true, i == pos, true),
                )
                if (i == pos) {
                    assignmentStr = entryValuesList[i]
                }
            }
            val checkedPopupItem = entryValuesListPopupCheck[pos]
            checkedPopupItem.isChecked = true
            this.entryValues = entryValuesListPopup
            this.entries = entriesList
            this.popupList = entryValuesListPopupCheck
            this@run.assignment = assignmentStr
            // The listener is attached only on the first call. Later calls refresh the lists and
            // the assignment but keep the listener built with the earlier resId and callbacks.
            if (this.onPreferenceChangeListener == null) {
                this.onPreferenceChangeListener =
                    MenuPreferenceChangeListener(
                        resId,
                        context,
                        this,
                        getCurrentPosition,
                        onItemSelected,
                    )
            }
        }
    }

    @JvmStatic fun enableBluetooth() {
        IpeLog.logDebug("IPeManager: Utils", "setBluetoothEnable()")
        // Returns quietly when the platform has no default adapter. enable() is requested only
        // when the adapter is off, so on an enabled adapter a call does nothing beyond logging.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        adapter ?: run {
            IpeLog.logDebug("IPeManager: Utils", "device don't support bluetooth")
            return
        }
        if (!adapter.isEnabled) {
            IpeLog.logDebug("IPeManager: Utils", "setBluetoothEnable()")
            adapter.enable()
        }
    }

    @JvmStatic fun hasBluetoothPermissions(context: Context?): Boolean {
        // From API 31 (S) the runtime scan and connect permissions are both required; before that,
        // all three location permissions must be granted. A null context makes every check null,
        // which never equals PERMISSION_GRANTED, so the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val hasScanP =
                context?.checkSelfPermission("android.permission.BLUETOOTH_SCAN")
            val hasConnectP =
                context?.checkSelfPermission("android.permission.BLUETOOTH_CONNECT")
            IpeLog.logDebug(
                "IPeManager: Utils",
                "checkSelfPermission() hasScanP=$hasScanP hasConnectP=$hasConnectP",
            )
            return (hasScanP == PackageManager.PERMISSION_GRANTED) &&
                (hasConnectP == PackageManager.PERMISSION_GRANTED)
        } else {
            val hasFineLocP =
                context?.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION")
            val hasCoarseLocP =
                context?.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
            val hasCoarseLocB =
                context?.checkSelfPermission(
                    "android.permission.ACCESS_BACKGROUND_LOCATION",
                )
            IpeLog.logDebug(
                "IPeManager: Utils",
                "checkSelfPermission() hasFineLocP=$hasFineLocP hasCoarseLocP=$hasCoarseLocP " +
                    "hasCoarseLocB=$hasCoarseLocB",
            )
            return (hasFineLocP == PackageManager.PERMISSION_GRANTED) &&
                (hasCoarseLocP == PackageManager.PERMISSION_GRANTED) &&
                (hasCoarseLocB == PackageManager.PERMISSION_GRANTED)
        }
    }

    @JvmStatic fun isTiramisuOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    @JvmStatic fun isBluetoothEnabled(): Boolean {
        // Returns false instead of throwing when there is no adapter; otherwise it reports the
        // adapter's enabled state.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        adapter ?: run {
            IpeLog.logDebug("IPeManager: Utils", "device don't support bluetooth")
            return false
        }
        IpeLog.logDebug("IPeManager: Utils", "isBluetoothEnable : ${adapter.isEnabled}")
        return adapter.isEnabled
    }

    @JvmStatic fun isBleEnabled(): Boolean {
        // Same shape as isBluetoothEnabled, but reads the adapter's isLeEnabled flag instead of
        // isEnabled.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        adapter ?: run {
            IpeLog.logDebug("IPeManager: Utils", "device don't support bluetooth")
            return false
        }
        IpeLog.logDebug("IPeManager: Utils", "isBleEnable : ${adapter.isLeEnabled}")
        return adapter.isLeEnabled
    }

    @JvmStatic fun isValidMacAddress(macStr: String?): Boolean {
        var valid = false
        // The address passes through m_2.t0 only for the log line; the raw value is what the
        // checks below use.
        IpeLog.logDebug("IPeManager: Utils", "isValidMac macStr = ${m_2.t0(macStr)}")
        // Null and empty input both return false before the regex runs.
        if (TextUtils.isEmpty(macStr)) {
            return false
        }
        // Six two-digit hex groups joined by hyphen, comma or colon. Each separator is matched on
        // its own, so "AA:BB-CC:DD:EE:FF" also passes. "AABBCCDDEEFF" fails, and so does a
        // seven-group string, because matches must cover the whole input.
        val patten = Regex("([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}")
        if (macStr?.let { patten.matches(it) } == true) {
            valid = true
            IpeLog.logDebug("IPeManager: Utils", "it is a valid MAC address")
        } else {
            IpeLog.logDebug("IPeManager: Utils", "it is not a valid MAC address!!!")
        }
        return valid
    }

    @JvmStatic fun isValidDeviceName(deviceName: String?): Boolean {
        var valid = false
        // Accepts only letters, digits, underscore and dot across the whole name; "Pen_2.0"
        // passes, while a name with a space or a hyphen, or a null or empty name, returns false.
        if (deviceName != null && deviceName.isNotEmpty()) {
            val patten = Regex("^[A-Za-z0-9_.]+$")
            valid = deviceName?.let { patten.matches(it) } == true
        }

        return valid
    }

    @JvmStatic fun getBondedPencil(context: Context): BluetoothDevice? {
        IpeLog.logDebug("IPeManager: Utils", "havePencilBonded")
        // Returns the first bonded device whose name passes isPencilDeviceNameMatched, in the
        // iteration order of the adapter's set, so when several pencils are bonded that order
        // decides which one is returned. A SecurityException, for example when the connect
        // permission is missing, is logged and ends in null, the same as no match.
        try {
            val btAdapter = BluetoothAdapter.getDefaultAdapter()
            val bondedDevices = btAdapter.bondedDevices
            if (bondedDevices != null && bondedDevices.size > 0) {
                for (device in bondedDevices) {
                    if (isPencilDeviceNameMatched(context, device.name)) {
                        IpeLog.logDebug("IPeManager: Utils", "havePencilBonded true")
                        return device
                    }
                }
            }
        } catch (e: SecurityException) {
            IpeLog.logDebug("IPeManager: Utils", "havePencilBonded, Exception!")
        }

        IpeLog.logDebug("IPeManager: Utils", "havePencilBonded false")
        return null
    }

    @JvmStatic fun getPencilTypeByMacAddr(macAddr: String?): PencilType {
        // The name is looked up from the MAC address, so anything else resolves to "" and ends as
        // FIRST_GENERATION_PENCIL. Project names from CommonConfig or the GreenLand list are
        // checked before the fixed name table.
        val pencilName = getPencilNameByMacAddr(macAddr)
        // IceLand and Ivy can only come from CommonConfig here, because the local fallback inside
        // getPencilProjectName yields only GreenLand. GreenLand and Ivy both map to the lite
        // second-generation type.
        val projectName = getPencilProjectName(pencilName)
        if (projectName == "GreenLand") {
            return PencilType.SECOND_GENERATION_PENCIL_LITE
        } else if (projectName == "IceLand") {
            return PencilType.SECOND_GENERATION_PENCIL
        } else if (projectName == "Ivy") {
            return PencilType.SECOND_GENERATION_PENCIL_LITE
        }
        // Reached when no project name decides. Unlisted names, including "", fall to the
        // first-generation type without the log line that the listed first-generation names get.
        when (pencilName) {
            "OPPO Pencil 2", "OnePlus Stylo R", "OnePlus Pencil" -> {
                IpeLog.logDebug("IPeManager: Utils", "getPencilTypeByMacAddr SECOND_GENERATION_PENCIL_LITE")
                return PencilType.SECOND_GENERATION_PENCIL_LITE
            }

            "OPPO Pencil 2 Pro", "OnePlus Stylo 2", "OnePlus Pencil Pro" -> {
                IpeLog.logDebug("IPeManager: Utils", "getPencilTypeByMacAddr SECOND_GENERATION_PENCIL")
                return PencilType.SECOND_GENERATION_PENCIL
            }

            "OPPO Pencil", "realme Pencil", "OnePlus Stylo" -> {
                IpeLog.logDebug("IPeManager: Utils", "getPencilTypeByMacAddr FIRST_GENERATION_PENCIL")
                return PencilType.FIRST_GENERATION_PENCIL
            }

            else -> {
                return PencilType.FIRST_GENERATION_PENCIL
            }
        }
    }

    /**
     * 根据MAC地址获取设备型号
     */
    @JvmStatic fun getModelIdByMac(mac: String?): String {
        // Resolves the name through the adapter of the application context, once for logging and
        // once more for the actual lookup. A missing adapter, or a device without a known name,
        // passes null on to getModelIdByDeviceName.
        DebugLog.logValue("getModelIdByMac mac = ", m_2.t0(mac), "IPeManager: Utils")
        val context: Context = AppContextHolder.context
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val dvName = bluetoothManager.adapter?.getRemoteDevice(mac)?.name
        IpeLog.logDebug("IPeManager: Utils", "getModelIdByMac dvName = $dvName")
        return getModelIdByDeviceName(bluetoothManager.adapter?.getRemoteDevice(mac)?.name)
    }

    @JvmStatic fun getModelIdByDeviceName(deviceName: String?): String {
        IpeLog.logDebug("IPeManager: Utils", "getModelIdByDeviceName deviceName = $deviceName")
        // Project names win over the name table, so a name that CommonConfig assigns to a project
        // returns that project's id even if the table lists a different id for it. For example, a
        // name CommonConfig maps to Ivy returns "OPN2403" without reaching the when.
        val project = getPencilProjectName(deviceName)
        if (project == "GreenLand") {
            return "OPN2404"
        } else if (project == "IceLand") {
            return "OPN2401"
        } else if (project == "Ivy") {
            return "OPN2403"
        }
        return when (deviceName) {
            "OPPO Touchpad Keyboard" -> {
                "OPK2401"
            }

            "OPPO Pencil" -> {
                "CC1F21"
            }

            "OPPO Pad 3 Smart Keyboard" -> {
                "OPK2403"
            }

            "OPPO Pad 4 Pro Keyboard" -> {
                "OPK2409"
            }

            "OPPO Pad 3 Pro Keyboard" -> {
                "OPK2401"
            }

            "Hi-HB436" -> {
                "OPK2401"
            }

            "OPPO Pencil 2" -> {
                "OPN2403"
            }

            "OPPO Pencil 2 Pro" -> {
                "OPN2401"
            }

            "OPPO Pad 3 Smart Touchpad Keyboard" -> {
                "OPK2401"
            }

            "OPPO Pad 5 Pro Smart Keyboard" -> {
                "OPK2409"
            }

            "OnePlus Stylo" -> {
                "93061E"
            }

            "OnePlus Pencil" -> {
                "OPN2404"
            }

            "OnePlus Pad Keyboard" -> {
                "OPK2404"
            }

            "OnePlus Pad Smart Keyboard" -> {
                "OPK2402"
            }

            "OnePlus Pad 4 Smart Keyboard" -> {
                "OPK2409"
            }

            "OnePlus Pad 2 Pro Keyboard" -> {
                "OPK2408"
            }

            "OnePlus Pad 3 Keyboard" -> {
                "OPK2408"
            }

            "OnePlus Pad 3 Pro Smart Keyboard" -> {
                "OPK2409"
            }

            "OnePlus Stylo 2" -> {
                "OPN2402"
            }

            "OnePlus Stylo R" -> {
                "OPN2404"
            }

            "OnePlus Pencil Pro" -> {
                "OPN2402"
            }

            "OnePlus Pad Pro Keyboard" -> {
                "OPK2402"
            }

            "iceland keyboard" -> {
                "OPK2409"
            }

            "Erhai 1KB CN" -> {
                "OPK2408"
            }

            "Erhai 1KB EN" -> {
                "OPK2408"
            }

            "Erhai 2KB" -> {
                "OPK2409"
            }

            "iceland-O keyboard" -> {
                "OPK2409"
            }

            else -> {
                // Names outside the table are passed to CommonConfig. For the Hima keyboard family
                // the id depends on the name text, ignoring case: a name containing either checked
                // substring gives "OPK2409", otherwise "OPK2408". Any other unknown name logs a
                // warning and returns the same id as the first-generation pencil entry.
                val name = CommonConfig.getKeyboardName(deviceName)
                if (name == "Hima") {
                    if ((deviceName?.contains("OPPO", true) == true) ||
                        (deviceName?.contains("Touchpad", true) == true)
                    ) {
                        "OPK2409"
                    } else {
                        "OPK2408"
                    }
                } else {
                    IpeLog.logWarn("IPeManager: Utils", "getModelIdByDeviceName error, device is wrong!")
                    "CC1F21"
                }
            }
        }
    }

    @JvmStatic fun getPencilBgResId(deviceName: String?): Int {
        // Portrait artwork per pencil name; names of the same generation share a drawable, so all
        // the lite second-generation names map to one image. Unknown names, null included, fall
        // back to the first-generation portrait drawable and not to a generic one.
        DebugLog.logValue("getPencilBg deviceName = ", m_2.t0(deviceName), "IPeManager: Utils")
        return when (deviceName) {
            "OPPO Pencil" -> {
                DrawableIds.device_oppo_pencil_setting_portrait
            }

            "OPPO Pencil 2" -> {
                DrawableIds.device_pencil2_lite_setting
            }

            "OnePlus Stylo" -> {
                DrawableIds.device_oneplus_pencil_setting_portrait
            }

            "OnePlus Stylo 2" -> {
                DrawableIds.device_oneplus_pencil2_setting
            }

            "OnePlus Stylo R" -> {
                DrawableIds.device_pencil2_lite_setting
            }

            "OnePlus Pencil Pro" -> {
                DrawableIds.device_oneplus_pencil2_setting
            }

            "OnePlus Pencil" -> {
                DrawableIds.device_pencil2_lite_setting
            }

            "OPPO Pencil 2 Pro" -> {
                DrawableIds.device_oppo_pencil2_setting
            }

            else -> {
                DrawableIds.device_oppo_pencil_setting_portrait
            }
        }
    }

    @JvmStatic fun getPencilBgLandResId(deviceName: String?): Int {
        // Landscape counterpart of getPencilBgResId with the same name groups, except that unknown
        // names get a generic default drawable instead of the first-generation one. Unlike the
        // portrait variant, it logs the name as is rather than passing it through m_2.t0.
        DebugLog.logValue("getPencilBgLand deviceName =  ", deviceName, "IPeManager: Utils")
        return when (deviceName) {
            "OPPO Pencil" -> {
                DrawableIds.device_oppo_pencil_setting
            }

            "OPPO Pencil 2" -> {
                DrawableIds.device_pencil2_lite_setting
            }

            "OPPO Pencil 2 Pro" -> {
                DrawableIds.device_oppo_pencil2_setting
            }

            "OnePlus Stylo" -> {
                DrawableIds.device_oneplus_pencil_setting
            }

            "OnePlus Stylo 2" -> {
                DrawableIds.device_oneplus_pencil2_setting
            }

            "OnePlus Stylo R" -> {
                DrawableIds.device_pencil2_lite_setting
            }

            "OnePlus Pencil" -> {
                DrawableIds.device_pencil2_lite_setting
            }

            "OnePlus Pencil Pro" -> {
                DrawableIds.device_oneplus_pencil2_setting
            }

            else -> {
                DrawableIds.device_default_pencil_setting
            }
        }
    }

    @JvmStatic fun getBondedKeyboardsForRemove(): ArrayList<BluetoothDevice> {
        // Collects every bonded device whose name is in keyboardNames, plus the one extra name
        // that getBondedSwanGooseKeyboard looks for, which the fixed part of keyboardNames does
        // not contain. If a SecurityException interrupts the loop, the devices found so far are
        // still returned.
        IpeLog.logDebug("IPeManager: Utils", "getBondedKeyboardsForRemove")
        val keyboardList = arrayListOf<BluetoothDevice>()
        try {
            val btAdapter = BluetoothAdapter.getDefaultAdapter()
            val bondedDevices = btAdapter.bondedDevices
            if (!bondedDevices.isNullOrEmpty()) {
                for (device in bondedDevices) {
                    IpeLog.logDebug("IPeManager: Utils", "device name ${device.name}")
                    if (isKeyboardDeviceNameMatched(device.name) || device.name == "Hi-HB436") {
                        IpeLog.logDebug("IPeManager: Utils", "haveKeyboardBonded true")
                        keyboardList.add(device)
                    }
                }
            }
        } catch (e: SecurityException) {
            IpeLog.logDebug("IPeManager: Utils", "havePencilBonded, Exception!")
        }
        return keyboardList
    }

    @JvmStatic fun getBondedKeyboard(): BluetoothDevice? {
        // Returns only the first bonded name match in set iteration order. Unlike
        // getBondedKeyboardsForRemove, it does not accept the extra name that
        // getBondedSwanGooseKeyboard handles, and a SecurityException ends in null.
        IpeLog.logDebug("IPeManager: Utils", "getBondedKeyboard")
        try {
            val btAdapter = BluetoothAdapter.getDefaultAdapter()
            val bondedDevices = btAdapter.bondedDevices
            if (bondedDevices != null && bondedDevices.size > 0) {
                for (device in bondedDevices) {
                    if (isKeyboardDeviceNameMatched(device.name)) {
                        IpeLog.logDebug("IPeManager: Utils", "getBondedKeyboard true")
                        return device
                    }
                }
            }
        } catch (e: SecurityException) {
            IpeLog.logDebug("IPeManager: Utils", "getBondedKeyboard, Exception!")
        }

        IpeLog.logDebug("IPeManager: Utils", "getBondedKeyboard false")
        return null
    }

    @JvmStatic fun getBondedSwanGooseKeyboard(): BluetoothDevice? {
        // Looks for one exact Bluetooth name among the bonded devices. isFeatureSupportKeyboard
        // depends on this lookup, and the log lines here reuse the getBondedKeyboard wording.
        IpeLog.logDebug("IPeManager: Utils", "getBondedSwanGooseKeyboard")
        try {
            val btAdapter = BluetoothAdapter.getDefaultAdapter()
            val bondedDevices = btAdapter.bondedDevices
            if (bondedDevices != null && bondedDevices.size > 0) {
                for (device in bondedDevices) {
                    if (device.name == "Hi-HB436") {
                        IpeLog.logDebug("IPeManager: Utils", "getBondedKeyboard true")
                        return device
                    }
                }
            }
        } catch (e: SecurityException) {
            IpeLog.logDebug("IPeManager: Utils", "getBondedKeyboard, Exception!")
        }

        IpeLog.logDebug("IPeManager: Utils", "getBondedKeyboard false")
        return null
    }

    /**
     * 已配对 Hi-HB436 键盘时，读取键盘连接特性开关
     */
    @JvmStatic fun isFeatureSupportKeyboard(context: Context): Boolean {
        // True only when both conditions hold: that specific keyboard is bonded, and the app
        // feature flag is set, with the flag defaulting to false when absent. Without a bonded
        // device the flag is never read.
        val device = getBondedSwanGooseKeyboard()
        var supported = false
        if (device != null) {
            val isFeatureSupport =
                AppFeatureProviderUtils.getBoolean(
                    context.contentResolver,
                    "com.oplus.ipemanager.oaf_keyboard_connect",
                    false,
                )
            IpeLog.logInfo(
                "IPeManager: Utils",
                "isFeatureSupportKeyboard com.oplus.ipemanager.oaf_keyboard_connect: $isFeatureSupport",
            )
            if (isFeatureSupport) {
                supported = true
            }
        }
        return supported
    }

    @JvmStatic fun isBluetoothDeviceBonded(btAddress: String?): Boolean {
        IpeLog.logDebug("IPeManager: Utils", "isBluetoothDeviceBonded btAddr = ${m_2.t0(btAddress)}")
        // Null or empty addresses return false without touching the adapter. The comparison below
        // is an exact, case-sensitive string match against the address the adapter reports, so the
        // caller must pass the same letter case.
        if (TextUtils.isEmpty(btAddress)) {
            return false
        }
        try {
            val bondedDevices = BluetoothAdapter.getDefaultAdapter().bondedDevices
            if (bondedDevices != null && bondedDevices.size > 0) {
                for (device in bondedDevices) {
                    if (device.address == btAddress) {
                        IpeLog.logDebug("IPeManager: Utils", "isBluetoothDeviceBonded true")
                        return true
                    }
                }
            }
        } catch (e: SecurityException) {
            IpeLog.logDebug("IPeManager: Utils", "isBluetoothDeviceBonded, Exception!")
        }
        IpeLog.logDebug("IPeManager: Utils", "isBluetoothDeviceBonded  false")
        return false
    }

    @JvmStatic fun setWirelessPenSoc(batteryLevel: String) {
        DebugLog.logValue("setWirelessPenSoc batteryLevel = ", batteryLevel, "IPeManager: Utils")
        try {
            // Loads the battery manager class by name at runtime and builds a fresh instance
            // through its public no-argument constructor on each call. Any failure along the way,
            // whether a missing class, constructor or method or a call that throws, is only
            // printed, and the value is not delivered.
            val cls = Class.forName("android.os.OplusBatteryManager")
            val con = cls.getConstructor()
            val obj = con.newInstance()
            val setWirelessPenSocMethod = obj.javaClass.getMethod("setWirelessPenSoc", String::class.java)
            setWirelessPenSocMethod.isAccessible = true
            setWirelessPenSocMethod.invoke(obj, batteryLevel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic fun getWirelessPenPresent(): Int? {
        IpeLog.logDebug("IPeManager: Utils", "getWirelessPenPresent")
        // Starts at 0, so a failed lookup returns 0, while a call that succeeds but returns
        // something other than an Int yields null through the safe cast. Callers therefore see the
        // value read, 0 on any failure, or null for a non-Int result.
        var wirelessPenPresent: Int? = 0
        try {
            val cls = Class.forName("android.os.OplusBatteryManager")
            val con = cls.getConstructor()
            val obj = con.newInstance()
            val getWirelessPenPresent = obj.javaClass.getMethod("getWirelessPenPresent")
            getWirelessPenPresent.isAccessible = true
            wirelessPenPresent = getWirelessPenPresent.invoke(obj) as? Int
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return wirelessPenPresent
    }

    @JvmStatic fun parseFirmwareVersion(b: ByteArray): String {
        // Handles three layouts: exactly 9 bytes gives five dot-joined segments; fewer than 5
        // bytes gives ""; every other length uses the first two bytes plus three hex bytes and
        // ignores anything past index 4.
        IpeLog.logDebug("IPeManager: Utils", "handleFwVersion   b= ${b.contentToString()}")
        var fwVersion = ""
        if (b.size == 9) {
            // The segments cover byte ranges 0..1, 2..3, 4..6, 7 and 8, each converted by m_2.r
            // and then joined in that order with dots.
            val fwVersion1 = m_2.r(b.copyOfRange(0, 2))
            val fwVersion2 = m_2.r(b.copyOfRange(2, 4))
            val fwVersion3 = m_2.r(b.copyOfRange(4, 7))
            val fwVersion4 = m_2.r(b.copyOfRange(7, 8))
            val fwVersion5 = m_2.r(b.copyOfRange(8, 9))
            fwVersion = "$fwVersion1." +
                "$fwVersion2." +
                "$fwVersion3." +
                "$fwVersion4." +
                "$fwVersion5"
            IpeLog.logDebug("IPeManager: Utils", "handleFwVersion   fwVersion= $fwVersion")
            return fwVersion
        } else if (b.size < 5) {
            return fwVersion
        }

        val pencilVersion = StringBuffer().append(m_2.r(b.copyOfRange(0, 2))).append(".")
        // 字节 2..4 以两位十六进制、点号分隔的形式拼接
        val versionBytes = b.copyOfRange(2, 5)
        val sb2 = StringBuilder("")
        for (versionByte in versionBytes) {
            // Masking with 0xFF turns a negative byte into 0..255 before formatting; without it, a
            // byte such as -1 would print as "ffffffff" instead of "ff". A single hex digit gets a
            // leading zero, so 0x0A prints as "0a" and then "0A" after uppercasing.
            var hex = Integer.toHexString(0xFF and versionByte.toInt())
            if (hex.length == 1) {
                hex = "0$hex"
            }
            sb2.append(hex)
            sb2.append(".")
        }
        val sb3 = sb2.toString().uppercase().trim()
        // The loop leaves one trailing dot after the third byte, and this removes it. For bytes
        // 0x0A, 0x01 and 0xFF the suffix becomes "0A.01.FF", which is appended after the first
        // segment and its dot.
        val finalValue = if (sb3.endsWith(".")) sb3.substring(0, sb3.length - 1) else sb3
        fwVersion = pencilVersion.append(finalValue).toString()
        IpeLog.logDebug("IPeManager: Utils", "handleFwVersion   fwVersion= $fwVersion")
        return fwVersion
    }

    /**
     * 读取输入流的全部内容并按 UTF-8 转为字符串，失败时返回 null
     */
    @JvmStatic fun readStreamAsString(inputStream: InputStream): String? {
        try {
            // Copies the stream in 1024-byte chunks until read returns -1, then decodes all the
            // bytes at once as UTF-8, so a multi-byte character split across two chunks still
            // decodes correctly. The stream is closed on both the success and the failure path, so
            // the caller must not reuse it, and any exception turns into a null result.
            val outputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            while (true) {
                val read = inputStream.read(buffer)
                if (read == -1) {
                    break
                }
                outputStream.write(buffer, 0, read)
            }
            inputStream.close()
            return String(outputStream.toByteArray(), Charsets.UTF_8)
        } catch (e: Exception) {
            runCatching { inputStream.close() }
        }
        return null
    }

    @JvmStatic fun getPencilNameByMac(
        context: Context?,
        mac: String?,
    ): String? {
        val bluetoothManager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Any address that fails isValidMacAddress, null included, returns the same name
        // getPencilNameByType gives for FIRST_GENERATION_PENCIL rather than null. A valid address
        // returns the adapter's name for that device, which can be null when the name is not
        // known.
        return if (isValidMacAddress(mac)) {
            val bluetoothDevice: BluetoothDevice? = bluetoothManager.adapter?.getRemoteDevice(mac)
            bluetoothDevice?.name
        } else {
            "OPPO Pencil"
        }
    }

    @JvmStatic fun getPencilNameByType(type: PencilType): String =
        when (type) {
            PencilType.FIRST_GENERATION_PENCIL -> "OPPO Pencil"
            PencilType.SECOND_GENERATION_PENCIL -> "OPPO Pencil 2 Pro"
            PencilType.SECOND_GENERATION_PENCIL_LITE -> "OPPO Pencil 2"
        }

    @JvmStatic fun initWriteSoundEffectSetting(
        context: Context?,
        value: Int,
    ) {
        IpeLog.logDebug("IPeManager: Utils", "initWriteSoundEffectSetting")
        if (context == null) {
            IpeLog.logError("IPeManager: Utils", "initWriteSoundEffectSetting context null")
            return
        }
        try {
            // getInt without a default throws SettingNotFoundException when the key is absent, and
            // that exception is the only path that writes. An existing value is therefore kept,
            // even when it differs from value.
            Settings.Global.getInt(
                context.contentResolver,
                "ipe_pencil_write_sound",
            )
        } catch (e: Settings.SettingNotFoundException) {
            IpeLog.logDebug("IPeManager: Utils", "initWriteSoundEffectSetting, set default false")
            Settings.Global.putInt(
                context.contentResolver,
                "ipe_pencil_write_sound",
                value,
            )
        }
    }

    @JvmStatic fun startFunctionVibration() {
        IpeLog.logDebug("IPeManager: Utils", "startFunctionVibration")
        // Writes a fixed command string to a touch-node id through the platform touch-node
        // manager; stopFunctionVibration writes a different string to the same id.
        OplusTouchNodeManager.getInstance().writeNodeFile(38, "3")
    }

    @JvmStatic fun stopFunctionVibration() {
        IpeLog.logDebug("IPeManager: Utils", "stopFunctionVibration")
        OplusTouchNodeManager.getInstance().writeNodeFile(38, "2")
    }

    /**
     * Return values of getKeyboardType; each string equals its constant's name.
     */
    private val DEFAULT: String = "DEFAULT"
    private val ERHAI: String = "ERHAI"
    private val SWAN_GOOSE: String = "SWAN_GOOSE"
    private val ICELAND: String = "ICELAND"

    /**
     * 获取键盘类型，默认为“DEFAULT”
     */
    @JvmStatic fun getKeyboardType(): String {
        val context: Context = AppContextHolder.context
        // The name comes from the stored preference rather than from a live Bluetooth query, so
        // the result reflects the last saved keyboard. An unset preference reads as "" and gives
        // DEFAULT.
        val keyboardName =
            PreferenceUtils.getString(
                context,
                "sp_key_keyboard_real_device_name",
                "",
            )
        DebugLog.logValue("getKeyboardType keyboardName = ", keyboardName, "IPeManager: Utils")
        return when (keyboardName) {
            // "OnePlus Pad 4 Smart Keyboard" keyboardType取值ICELAND
            "OnePlus Pad 4 Smart Keyboard",
            "OPPO Pad 5 Pro Smart Keyboard",
            "OnePlus Pad 3 Pro Smart Keyboard",
            "iceland keyboard",
            "iceland-O keyboard",
            -> {
                ICELAND
            }

            // Hi-HB436 keyboardType取值SWAN_GOOSE
            "Hi-HB436" -> {
                SWAN_GOOSE
            }

            "OnePlus Pad 2 Pro Keyboard",
            "OnePlus Pad 3 Keyboard",
            "OPPO Pad 4 Pro Keyboard",
            "Erhai 2KB",
            "Erhai 1KB CN",
            "Erhai 1KB EN",
            -> {
                ERHAI
            }

            else -> {
                DEFAULT
            }
        }
    }

    @JvmStatic fun isIceLandDevice(
        deviceName: String?,
        mac: String?,
    ): Boolean {
        // A non-empty deviceName is used and the MAC is ignored; the name is looked up from the
        // MAC only when deviceName is null or empty, and when both are empty the result is false.
        // IceLand can only be reported when CommonConfig maps the name to it.
        val name =
            if (!deviceName.isNullOrEmpty()) {
                getPencilProjectName(deviceName)
            } else if (!mac.isNullOrEmpty()) {
                getPencilProjectName(getPencilNameByMacAddr(mac))
            } else {
                null
            }
        return name == "IceLand"
    }

    @JvmStatic fun isScreenLocked(context: Context?): Boolean {
        // A null context or an unavailable service yields false instead of an exception, because
        // the safe calls carry null into the == true comparison; isScreenOn below follows the same
        // rule.
        val manager = context?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        IpeLog.logDebug("IPeManager: Utils", "isScreenLocked  = " + manager?.isKeyguardLocked)
        return manager?.isKeyguardLocked == true
    }

    @JvmStatic fun isScreenOn(context: Context?): Boolean {
        val manager = (context?.getSystemService(Context.POWER_SERVICE)) as PowerManager?
        IpeLog.logDebug("IPeManager: Utils", "isScreenOn  = " + manager?.isInteractive)
        return manager?.isInteractive == true
    }

    @JvmStatic fun wakeUpScreen(context: Context?) {
        IpeLog.logDebug("IPeManager: Utils", "wakeUp")
        // Returns silently on a null context. ACQUIRE_CAUSES_WAKEUP turns the screen on when the
        // lock is acquired; the lock is released right away, and the 3000 ms timeout only limits
        // how long it could be held if release were never reached.
        val manager = (context?.getSystemService(Context.POWER_SERVICE)) as PowerManager? ?: return
        @Suppress("DEPRECATION")
        val wakeLock =
            manager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "bright",
            )
        wakeLock.acquire(3000)
        wakeLock.release()
    }

    @JvmStatic fun isUserNoticeDialogShown(): Boolean =
        PreferenceUtils.getBoolean(
            AppContextHolder.context,
            "user_notice_dialog_show",
            false,
        )

    @JvmStatic fun isNoteAppInstalled(context: Context): Boolean =
        isPackageInstalled(context, "com.coloros.note") ||
            isPackageInstalled(context, "com.oneplus.note")

    @JvmStatic fun isPackageInstalled(
        context: Context?,
        pkgName: String?,
    ): Boolean {
        if (pkgName.isNullOrEmpty()) {
            return false
        }
        // pi stays null when the package is missing (the NameNotFoundException is swallowed), when
        // context is null, or when the name is null or empty; any non-null PackageInfo counts as
        // installed.
        var pi: PackageInfo? = null
        try {
            val pm = context?.packageManager
            pm?.run {
                pi = getPackageInfo(pkgName, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return pi != null
    }

    @JvmStatic fun getDeviceType(context: Context?): Int {
        // Computed once: after the first call stores 0 or 1, later calls return the cached field
        // and ignore their context. A call with a null context or resolver stores 0 for good, and
        // so does either of the two caught exceptions.
        if (deviceType == -1) {
            try {
                if (context == null || context.contentResolver == null) {
                    IpeLog.logDebug(
                        "IPeManager: Utils",
                        "getDeviceType: " +
                            "context or contentResolver is null, return default type",
                    )
                    deviceType = 0
                    return deviceType
                }
                // Stores 1 when the named app feature is supported and 0 otherwise. When the value
                // is 1, isPencilDeviceNameMatched and isMatchedDeviceName accept a single pencil
                // name only.
                val isRealmeDevice =
                    AppFeatureProviderUtils.isFeatureSupport(
                        context.contentResolver,
                        "com.android.settings.device_rm",
                    )
                deviceType = if (isRealmeDevice) 1 else 0
            } catch (e: IllegalStateException) {
                IpeLog.logErrorWithThrowable(
                    "IPeManager: Utils",
                    "getDeviceType: IllegalStateException, return default type",
                    e,
                )
                deviceType = 0
            } catch (e: SecurityException) {
                IpeLog.logErrorWithThrowable(
                    "IPeManager: Utils",
                    "getDeviceType: SecurityException, return default type",
                    e,
                )
                deviceType = 0
            }
        }
        return deviceType
    }

    @JvmStatic fun isNoNorDevices(name: String): Boolean {
        IpeLog.logDebug("IPeManager: Utils", "isNoNorDevices deviceName = $name")
        // True only for names whose project, from CommonConfig or the GreenLand fallback, is
        // listed in projectNames; a name with no project returns false.
        val projectName = getPencilProjectName(name)
        return (projectName != null) && projectNames.contains(projectName)
    }

    /**
     * Both this and isPencilDevice delegate to getIpeDeviceTypeByName, so unlike
     * isPencilDeviceNameMatched they ignore deviceType and do not read the pencilNames array built
     * at initialisation.
     */
    @JvmStatic fun isKeyboardDevice(deviceName: String?): Boolean = IpeDeviceType.KEYBOARD == getIpeDeviceTypeByName(deviceName)

    @JvmStatic fun isPencilDevice(deviceName: String?): Boolean = (IpeDeviceType.PENCIL == getIpeDeviceTypeByName(deviceName))

    @JvmStatic fun getIpeDeviceTypeByName(deviceName: String?): IpeDeviceType {
        // The fixed lists decide first. Other names go to CommonConfig, where the keyboard list is
        // checked before the pencil list, so a name in both counts as a keyboard. A name found in
        // neither logs a warning and returns OTHER.
        val result =
            when (deviceName) {
                "OPPO Pencil 2",
                "OPPO Pencil 2 Pro",
                "OPPO Pencil",
                "realme Pencil",
                "OnePlus Stylo",
                "OnePlus Stylo 2",
                "OnePlus Stylo R",
                "OnePlus Pencil",
                "OnePlus Pencil Pro",
                -> {
                    IpeDeviceType.PENCIL
                }

                "OPPO Touchpad Keyboard",
                "OPPO Pad 3 Smart Touchpad Keyboard",
                "OPPO Pad 3 Smart Keyboard",
                "OPPO Pad 3 Pro Keyboard",
                "OnePlus Pad Pro Keyboard",
                "OnePlus Pad Smart Keyboard",
                "OnePlus Pad Keyboard",
                "OnePlus Pad 2 Pro Keyboard",
                "OnePlus Pad 3 Keyboard",
                "OPPO Pad 4 Pro Keyboard",
                "Erhai 2KB",
                "Erhai 1KB CN",
                "Erhai 1KB EN",
                -> {
                    IpeDeviceType.KEYBOARD
                }

                else -> {
                    if (CommonConfig.getKeyboardNames()?.contains(deviceName) == true) {
                        IpeDeviceType.KEYBOARD
                    } else if (CommonConfig.getPencilNames()?.contains(deviceName) == true) {
                        IpeDeviceType.PENCIL
                    } else {
                        DebugLog.logWarning("getIpeDeviceTypeByDeviceName error, bluetoothName = ", deviceName, "IPeManager: Utils")
                        IpeDeviceType.OTHER
                    }
                }
            }
        return result
    }

    @JvmStatic fun isKeyboardMatchedBrandFromBluetooth(
        context: Context?,
        keyboardMac: String?,
    ): Boolean {
        IpeLog.logDebug("IPeManager: Utils", "keyboard mac = ${m_2.t0(keyboardMac)}")
        // An empty or null address returns false before the adapter is touched. Otherwise the
        // adapter's name for the address is checked against keyboardNames, and an unknown (null)
        // name also yields false.
        if (TextUtils.isEmpty(keyboardMac)) return false
        val bluetoothAdapter =
            (context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val bluetoothDevice: BluetoothDevice? = bluetoothAdapter?.getRemoteDevice(keyboardMac)
        DebugLog.logValue("isKeyboardMatchedBrandFromBluetooth ", m_2.t0(bluetoothDevice?.name), "IPeManager: Utils")
        return if (isKeyboardDeviceNameMatched(bluetoothDevice?.name)) {
            IpeLog.logDebug("IPeManager: Utils", "isKeyboardMatchedBrandFromBluetooth = true")
            true
        } else {
            IpeLog.logDebug("IPeManager: Utils", "isKeyboardMatchedBrandFromBluetooth = false")
            false
        }
    }

    @JvmStatic fun isKeyboardDeviceNameMatched(deviceName: String?): Boolean {
        DebugLog.logValue("isKeyboardDeviceNameMatched deviceName = ", deviceName, "IPeManager: Utils")
        // contains on the array is an exact, case-sensitive equality check, so a name that differs
        // only in case or in trailing spaces does not match, and null never matches.
        val matched = keyboardNames.contains(deviceName)
        DebugLog.logBoolean("isKeyboardDeviceNameMatched matched = ", matched, "IPeManager: Utils")
        return matched
    }

    @JvmStatic fun isPencilMatchedBrandFromBluetooth(
        context: Context?,
        pencilMac: String?,
    ): Boolean {
        IpeLog.logDebug("IPeManager: Utils", "pencil mac = ${m_2.t0(pencilMac)}")
        // Same flow as the keyboard variant, but the name goes through isPencilDeviceNameMatched,
        // so the result also depends on the cached deviceType.
        if (TextUtils.isEmpty(pencilMac)) return false
        val bluetoothAdapter =
            (context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val bluetoothDevice: BluetoothDevice? = bluetoothAdapter?.getRemoteDevice(pencilMac)
        DebugLog.logValue("isPencilMatchedBrandFromBluetooth ", m_2.t0(bluetoothDevice?.name), "IPeManager: Utils")
        return if (isPencilDeviceNameMatched(context, bluetoothDevice?.name)) {
            IpeLog.logDebug("IPeManager: Utils", "isPencilMatchedBrandFromBluetooth = true")
            true
        } else {
            IpeLog.logDebug("IPeManager: Utils", "isPencilMatchedBrandFromBluetooth = false")
            false
        }
    }

    @JvmStatic fun isPencilDeviceNameMatched(context: Context?, deviceName: String?): Boolean {
        // Called only to fill the deviceType cache; its return value is ignored and the field is
        // read directly below. When deviceType is 1 only that one pencil name matches, and
        // pencilNames is not consulted.
        getDeviceType(context)
        IpeLog.logDebug("IPeManager: Utils", "isPencilDeviceNameMatched deviceType = $deviceType deviceName = $deviceName")
        val matched =
            when (deviceType) {
                1 -> "realme Pencil" == deviceName
                else -> pencilNames.contains(deviceName)
            }
        DebugLog.logBoolean("isPencilDeviceNameMatched matched = ", matched, "IPeManager: Utils")
        return matched
    }

    /**
     * 获取笔名，暂时只使用pencil名字
     */
    @JvmStatic fun getPencilNameByMacAddr(macAddr: String?): String {
        // Invalid or null addresses return "", which every name table here treats as unknown. The
        // stored preference read below is only the starting value of name: a successful lookup
        // replaces it, even with null. The stored pencil name therefore survives only when the
        // lookup throws SecurityException, and a null device name ends as "".
        if (!isValidMacAddress(macAddr)) {
            return ""
        }
        IpeLog.logDebug("IPeManager: Utils", "getPencilNameByMacAddr macAddr = $macAddr")
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val cachePencilName =
            PreferenceUtils.getString(
                AppContextHolder.context,
                "sp_key_pencil_device_name",
                "",
            )
        var name: String? = cachePencilName
        try {
            val device: BluetoothDevice? = if (macAddr != null) adapter.getRemoteDevice(macAddr) else null
            name = device?.name
        } catch (e: SecurityException) {
            IpeLog.logDebug("IPeManager: Utils", "getPencilNameByMacAddr SecurityException")
        }
        DebugLog.logValue("getPencilNameByMacAddr name = ", name, "IPeManager: Utils")
        return name ?: ""
    }

    @JvmStatic fun getPencilProjectName(deviceName: String?): String? {
        // CommonConfig's project for the name takes priority, and greenlandPencilNames is checked
        // only when it returns null. A name found in neither returns null, which callers compare
        // by equality and so treat as having no project.
        var name = CommonConfig.getPencilName(deviceName)
        if (name == null) {
            if (greenlandPencilNames.contains(deviceName)) {
                IpeLog.logInfo("IPeManager: Utils", "greenlandPencils $greenlandPencilNames name = $deviceName")
                name = "GreenLand"
            }
        }
        DebugLog.logValue("getPencilProjectName result = ", name, "IPeManager: Utils")
        return name
    }

    @JvmStatic fun isFluidSupported(context: Context): Boolean =
        if (SeedlingTool.isSupportFluidCloud(context)) {
            IpeLog.logDebug("IPeManager: Utils", "OSSupportFluid")
            if (isFluidFeatureSupported()) {
                true
            } else {
                false
            }
        } else {
            false
        }

    @JvmStatic fun isFluidFeatureSupported(): Boolean {
        val isFluidFeatureSupport =
            OplusFeatureConfigManager.getInstance().hasFeature(
                "oplus.software.support_fluid_entry",
            )
        if (isFluidFeatureSupport) {
            IpeLog.logDebug("IPeManager: Utils", "supportFluidFeature")
            return true
        }
        return false
    }

    @JvmStatic fun isSilentUpgradeSwitchOn(context: Context): Boolean {
        var result = true
        // Only a stored 1 gives true. The lookup supplies 0 as its default, so an unset key gives
        // false as well.
        try {
            val keyboardSilentUpgradeSwitch =
                Settings.System.getInt(
                    context.contentResolver,
                    "sp_key_ipe_keyboard_silent_upgrade_switch",
                    0,
                )
            IpeLog.logDebug("IPeManager: Utils", "get KEYBOARD_SILENT_UPGRADE_SWITCH $keyboardSilentUpgradeSwitch")
            if (keyboardSilentUpgradeSwitch != 1) {
                result = false
            }
        } catch (e: Settings.SettingNotFoundException) {
            IpeLog.logDebug("IPeManager: Utils", "KEYBOARD_SILENT_UPGRADE_SWITCH not found, using default value true")
        }
        return result
    }

    @JvmStatic fun isFunctionFeedbackEnabled(context: Context): Boolean {
        // getInt without a default throws SettingNotFoundException when the key has never been
        // written, and that exception reaches the caller; only a stored 1 returns true.
        @Suppress("DEPRECATION")
        return Settings.Global.getInt(context.contentResolver, "ipe_function_feedback_state") == 1
    }

    /**
     * An unset key reads as 0 and counts as disabled. setDemoModeEnabled writes the same key
     * through GlobalSettingsProxy as 1 or 0.
     */
    @JvmStatic fun isDemoModeEnabled(context: Context): Boolean {
        IpeLog.logDebug("IPeManager: Utils", "isDemoModeEnable")
        @Suppress("DEPRECATION")
        return Settings.Global.getInt(context.contentResolver, "ipe_setting_only_laser_enable", 0) == 1
    }

    @JvmStatic fun setDemoModeEnabled(enabled: Boolean) {
        IpeLog.logDebug("IPeManager: Utils", "setDemoModeEnable, enabled = $enabled")
        @Suppress("DEPRECATION")
        GlobalSettingsProxy.putInt(if (enabled) 1 else 0, "ipe_setting_only_laser_enable")
    }

    /**
     * A null argument is written as 0, the same as false; isStylusHandwritingEnabled reads this
     * secure key back.
     */
    @JvmStatic fun setStylusHandwritingState(checked: Boolean?) {
        IpeLog.logDebug("IPeManager: Utils", "setScribeState checked: $checked")
        @Suppress("DEPRECATION")
        SecureSettingWriter.putInt(if (checked == true) 1 else 0, "stylus_handwriting_enabled")
    }

    /**
     * An unset key defaults to 1, so handwriting counts as enabled until something writes 0.
     */
    @JvmStatic fun isStylusHandwritingEnabled(mContext: Context): Boolean {
        @Suppress("DEPRECATION")
        val state =
            Settings.Secure.getInt(
                mContext.contentResolver,
                "stylus_handwriting_enabled",
                1,
            ) == 1
        return state
    }

    /**
     * Reads the active mode of the default display and truncates the float rate toward zero, so
     * 119.88 Hz reports 119; if the display cannot be found the result is 0.
     */
    @JvmStatic fun getScreenRefreshRate(context: Context): Int {
        val currentDisplay: Display?
        val displayMgr = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        currentDisplay = displayMgr.getDisplay(Display.DEFAULT_DISPLAY)
        return currentDisplay?.let {
            val refreshRate = it.mode.refreshRate
            DebugLog.logWithValue("getScreenRefreshRate  ", refreshRate.toInt(), "IPeManager: Utils")
            refreshRate.toInt()
        } ?: 0
    }

    @JvmStatic fun hasPencilConnectFeature(context: Context): Boolean {
        @Suppress("DEPRECATION")
        return context.packageManager.hasSystemFeature("com.oplus.ipemanager.oaf_pencil_connect")
    }

    /**
     * 获取单击灵敏度等级，未设置时写入默认等级
     */
    @JvmStatic fun getSensitivityLevel(context: Context?): Int {
        // A null context returns the default level 2 without storing it. Otherwise any stored
        // negative value, including the -1 used as the read default for an unset key, is replaced
        // by 2, which is also written back so later reads find it.
        IpeLog.logDebug("IPeManager: Utils", "getSensitivityLevel")
        if (context == null) {
            IpeLog.logError("IPeManager: Utils", "getSensitivityLevel context null")
            return 2
        }
        val level = PreferenceUtils.getInt(context, -1, "ipe_pencil_single_click_sensitivity")
        return if (level < 0) {
            PreferenceUtils.putInt(
                context,
                2,
                "ipe_pencil_single_click_sensitivity",
            )
            IpeLog.logDebug("IPeManager: Utils", "initSensitivityLevel, set default level")
            2
        } else {
            level
        }
    }

    /**
     * createBond，transport = 2 (BT_TRANSPORT_LE)
     */
    @JvmStatic fun createBond(bluetoothDevice: BluetoothDevice): Any? {
        // Looks up the method by name with a primitive int parameter and returns whatever that
        // call returns, typed as Any?. Any failure to find or invoke it is printed and reported as
        // false, so callers must cast the result themselves.
        val transport = 2
        var result: Any? = null
        IpeLog.logDebug("IPeManager: Utils", "createBond transport = $transport")
        try {
            val createBondMethod =
                BluetoothDevice::class.java.getMethod(
                    "createBond",
                    Int::class.javaPrimitiveType,
                )
            createBondMethod.isAccessible = true
            result = createBondMethod.invoke(bluetoothDevice, transport)
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        return result
    }

    @JvmStatic fun unlockScreenIfLocked(context: Context) {
        IpeLog.logDebug("IPeManager: Utils", "screenUnLocked")
        // Nothing happens when the keyguard is not locked or the service is unavailable. When it
        // is locked, the window manager is asked to unlock or show the security screen; a
        // RemoteException from that request is logged as a warning and not rethrown.
        val keyguardManager =
            context.getSystemService(KeyguardManager::class.java)
        if (keyguardManager?.isKeyguardLocked == true) {
            val oplusWindowManager = OplusWindowManager()
            try {
                oplusWindowManager.requestKeyguard(
                    "unlockOrShowSecurity",
                )
            } catch (e: RemoteException) {
                DebugLog.logWarning(
                    "onClick unlockOrShowSecurity error: ",
                    e.message,
                    "IPeManager: Utils",
                )
            }
        }
    }

    @JvmStatic fun isMatchedDeviceName(
        context: Context,
        deviceName: String?,
    ): Boolean {
        // Follows the same deviceType rule as isPencilDeviceNameMatched: with type 1 only the one
        // pencil name matches and keyboards never do; otherwise names from both the pencil and
        // keyboard tables are accepted.
        getDeviceType(context)
        IpeLog.logDebug(
            "IPeManager: Utils",
            "isMatchedDeviceName deviceType = $deviceType deviceName = ${m_2.t0(deviceName)}",
        )
        val matched =
            when (deviceType) {
                1 -> "realme Pencil" == deviceName
                else ->
                    pencilNames.contains(deviceName) ||
                        keyboardNames.contains(
                            deviceName,
                        )
            }
        DebugLog.logBoolean("isMatchedDeviceName matched = ", matched, "IPeManager: Utils")
        return matched
    }

    @JvmStatic fun getDeviceDisplayName(device: BluetoothDevice): String? {
        // Prefers the name from BondHelper.getDeviceName and falls back to the Bluetooth name only
        // when that is null or empty; the fallback itself can be null.
        val setName = BondHelper.getDeviceName(device)
        return if (TextUtils.isEmpty(setName)) {
            device.name
        } else {
            setName
        }
    }

    /**
     * Save the Bitmap to the app's files directory to get the Uri
     *
     * @param bitmap          The bitmap that needs to be saved
     * @param imageFileName   The name of the image to which you are saving.
     */
    @JvmStatic fun saveBitmapToUri(
        context: Context?,
        bitmap: Bitmap,
        imageFileName: String,
    ): Uri? {
        var imageUri: Uri? =
            null
        // A null context skips both saving and granting and returns null. The file goes in an
        // images subfolder of the app's files directory; the folder is created when missing, and a
        // failed mkdirs returns null at once.
        context?.let { mContext ->
            try {
                val file =
                    File(
                        mContext.filesDir.toString() + "/images/",
                        imageFileName,
                    )
                if (file.parentFile != null &&
                    !file.parentFile.exists()
                ) {
                    if (file.parentFile != null && !file.parentFile.mkdirs()) {
                        IpeLog.logError("IPeManager: Utils", "create directory fail")
                        return null
                    }
                }
                // An existing file with the same name is reused, and FileOutputStream replaces its
                // contents, so repeated saves under one name overwrite each other. PNG is
                // lossless, so the quality argument of 100 has no effect.
                if (!file.exists()) {
                    file.createNewFile()
                }
                FileOutputStream(file).use { out ->
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        out,
                    )
                }
                // FileProvider turns the file into a content Uri under the given authority. It
                // throws IllegalArgumentException when the file lies outside the provider's
                // configured paths, and that exception is caught below, leaving imageUri null.
                imageUri =
                    FileProvider.getUriForFile(
                        mContext,
                        "com.oplus.ipemanager.mydevices.fileprovider",
                        file,
                    )
            } catch (e: IOException) {
                IpeLog.logError("IPeManager: Utils", "IOException failed, e $e")
            } catch (e: IllegalArgumentException) {
                IpeLog.logError("IPeManager: Utils", "SaveBitmap failed, e $e")
            }
        }
        // Grants read and write access on the Uri to the one named package, and only when saving
        // succeeded, so a failed save grants nothing.
        imageUri?.let {
            context?.grantUriPermission(
                "com.heytap.mydevices",
                it,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )
        }

        return imageUri
    }
}
