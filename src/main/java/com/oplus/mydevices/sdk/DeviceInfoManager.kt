/*
 * Keeps one shared object that writes device records through a DeviceRepository and then tells the
 * connected remote side about each change. The public methods add, update, remove and clear write
 * to the repository on the calling thread. Each notification is then built and sent on one
 * single-thread executor, so notifications go out in the order they were queued. The repository is
 * created once, in init, and only if both a provider with a non-blank authority and an application
 * context are found. Otherwise every repository call is skipped by the null-safe calls, and
 * queries return null or an empty list. add and update hand off to each other depending on whether
 * the device id is already stored.
 */
package com.oplus.mydevices.sdk

import android.content.Context
import android.os.Bundle
import androidx.annotation.MainThread
import com.oplus.mydevices.sdk.device.ConnectState
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.utils.LogUtils
import com.oplus.mydevices.sdk.utils.UriPermissionUtils
import com.oplus.mydevices.sdk.utils.isFileProviderUri
import com.oplus.mydevices.sdk.utils.toUri
import java.util.concurrent.Executors

/**
 * 设备管理模块入口，提供设备相关事件通知
 *
 */
object DeviceInfoManager {

    private const val TAG = "DeviceInfoManager"

    /**
     * Resolved on first access, which happens in init, so the application context must be
     * available before this object is first touched; a null result is cached and leaves
     * mRepository null.
     */
    private val mContext: Context? by lazy { DeviceSdk.getApplicationContext() }
    /**
     * Stays null when init finds no usable provider; every read and write below goes through ?.
     * and does nothing in that case.
     */
    private var mRepository: DeviceRepository? = null

    /**
     * Runs every remote notification on one worker thread, off the caller's thread and in
     * submission order.
     */
    private val mExecutors = Executors.newSingleThreadExecutor()

    init {
        val info = Utils.findProvider(mContext)
        val authority = info?.authority
        // All three checks must pass; a blank authority is treated the same as a missing provider.
        if (info != null && !authority.isNullOrBlank() && mContext != null) {
            mRepository = DeviceRepository(mContext!!, info.authority)
            LogUtils.i(TAG, "init device info manager success.")
        } else {
            LogUtils.w(TAG, "get device repository error! ${info?.authority}, ${mContext == null}")
        }
    }

    /**
     * Lets Java callers reach the Kotlin object through a static accessor.
     */
    @JvmStatic
    fun getInstance(): DeviceInfoManager {
        return DeviceInfoManager
    }

    /**
     * 新增设备时通知应用
     *
     * @param deviceId 设备id
     */
    private fun notifyCardAdded(deviceId: String) {
        // A blank id is dropped before anything is queued, so no event is sent for it.
        if (deviceId.isBlank()) {
            LogUtils.i(TAG, "current device id is blank.")
            return
        }
        LogUtils.i(TAG, "notifyCardConnectionAdded.")
        mExecutors.execute {
            val bundle = Bundle().apply {
                putString("deviceId", deviceId)
            }
            notifyEventRemoteCall(
                196613,
                bundle
            )
        }
    }

    /**
     * 设备连接状态变化时通知应用
     *
     * @param deviceId 设备id
     * @param state 连接状态
     */
    private fun notifyCardConnectionChanged(deviceId: String, state: ConnectState) {
        if (deviceId.isBlank()) {
            LogUtils.i(TAG, "current device id is blank.")
            return
        }
        LogUtils.i(TAG, "notifyCardConnectionChanged.")
        mExecutors.execute {
            val bundle = Bundle().apply {
                putString("deviceId", deviceId)
                // The state is sent as its enum name (for example DISCONNECTED), so renaming a
                // constant changes what the receiver gets.
                putString("deviceConnectionState", state.name)
            }
            notifyEventRemoteCall(196614, bundle)
        }
    }

    /**
     * 删除设备时通知应用
     *
     * @param list 设备id集合
     */
    private fun notifyCardRemoved(
        list: List<String>,
        isAccountExit: Boolean = false
    ) {
        // An empty list queues nothing, so no event is sent; clear relies on this when there are
        // no devices.
        if (list.isEmpty()) {
            LogUtils.i(TAG, "current list is empty!")
            return
        }
        mExecutors.execute {
            val buffer = StringBuffer()
            // ids joined with "|"
            list.forEachIndexed { index, it ->
                buffer.append(it)
                // No separator follows the last id: ["a","b","c"] gives "a|b|c", and ["a"] gives
                // "a".
                if (index != list.size - 1) {
                    buffer.append("|")
                }
            }
            val bundle = Bundle().apply {
                // The joined string goes under the same "deviceId" key that the single-id events
                // use.
                putString("deviceId", buffer.toString())
                putBoolean("isAccountExit", isAccountExit)

            }
            LogUtils.i(TAG, "notify card removed: ${DeviceSdk.isServiceConnected()}, $list" +
                        "  isAccountExit= $isAccountExit")
            notifyEventRemoteCall(196610, bundle)
        }
    }

    /**
     * 更新设备时通知应用
     *
     * @param deviceId 设备id
     */
    private fun notifyCardUpdated(deviceId: String) {
        if (deviceId.isBlank()) {
            LogUtils.i(TAG, "current device id is blank.")
            return
        }
        LogUtils.i(TAG, "notifyCardUpdated. : $deviceId")
        mExecutors.execute {
            val bundle = Bundle().apply {
                putString("deviceId", deviceId)
            }
            notifyEventRemoteCall(196615, bundle)
        }
    }

    /**
     * Runs on the executor thread. A missing SDK interface or a null reply only produces a log
     * line, and any exception from the call is caught and logged, so one failed notification does
     * not stop later queued tasks.
     */
    private fun notifyEventRemoteCall(eventCode: Int, bundle: Bundle) {
        LogUtils.i(TAG, "notify event call: $eventCode")
        try {
            val result = DeviceSdk.getInterfaces()?.call(eventCode, bundle) ?: run {
                LogUtils.i(TAG, "call with result null!")
            }
            LogUtils.i(TAG, "result with: $result")
        } catch (e: Exception) {
            LogUtils.e(TAG, "remote call removed error", e)
        }
    }


    /**
     * 撤销所有设备uri 授权
     */
    private fun revokeAllUriPermissionWrapper(list: List<DeviceInfo>) {
        // Revokes only file-provider URIs: the device icon, plus each shortcut icon that is
        // non-null and passes isFileProviderUri. Other URIs, and devices with null shortcuts, are
        // left alone.
        list.forEach { deviceInfo ->
            if (deviceInfo.iconUrl.isFileProviderUri()) {
                UriPermissionUtils.revokeUriPermission(mContext, deviceInfo.iconUrl.toUri())
            }

            deviceInfo.shortcuts?.filter {
                val iconUri = it.iconUri
                iconUri != null && iconUri.isFileProviderUri()
            }?.forEach { menu ->
                UriPermissionUtils.revokeUriPermission(mContext, menu.iconUri?.toUri())
            }
        }
    }

    /**
     * 新增设备
     *
     * @param deviceInfo 设备信息
     */
    @MainThread
    fun add(deviceInfo: DeviceInfo) {
        // When the id is already stored, add turns into update, which sends the update event (and
        // possibly a connection-change event) instead of the added event.
        if (mRepository?.queryDeviceById(deviceInfo.deviceId) != null) {
            update(deviceInfo)
            return
        }

        LogUtils.d(TAG, "add device: $deviceInfo")
        mRepository?.insertOrUpdateDevice(deviceInfo)
        notifyCardAdded(deviceInfo.deviceId)
    }

    /**
     * 清除并删除全部数据
     */
    @MainThread
    fun clear() {
        LogUtils.d(TAG, "clear.")
        // Reads the list before deleting so its icon grants can be revoked and all its ids
        // reported in a single removal event.
        val list = queryDevices()
        revokeAllUriPermissionWrapper(list)
        mRepository?.deleteAllDevices()
        // isAccountExit is fixed to false here, while remove lets the caller choose.
        notifyCardRemoved(ArrayList<String>(list.size)
            .apply { list.forEach { deviceInfo -> add(deviceInfo.deviceId) } }, false)
    }

    /**
     * Writes the record without sending any remote notification, unlike add and update.
     */
    fun insertOrUpdateOnly(deviceInfo: DeviceInfo) {
        mRepository?.insertOrUpdateDevice(deviceInfo)
    }

    /**
     * 查询设备
     *
     * @param mac 设备 mac 地址
     */
    fun query(mac: String): DeviceInfo? {
        // Does a linear scan of the full list and returns the first device whose macAddress equals
        // mac. Returns null when none match or when there is no repository.
        return mRepository?.queryDevices()?.firstOrNull {
            return@firstOrNull it.macAddress == mac
        }
    }

    /**
     * 查询设备
     *
     * @param deviceId 设备id
     */
    fun queryDeviceById(deviceId: String): DeviceInfo? {
        return mRepository?.queryDeviceById(deviceId)
    }

    /**
     * 查询设备列表
     */
    fun queryDevices(): List<DeviceInfo> {
        return mRepository?.queryDevices() ?: emptyList()
    }

    /**
     * 删除设备
     */
    @JvmOverloads
    fun remove(deviceInfo: DeviceInfo, isAccountExit: Boolean = false) {
        // Revokes only the device's own icon grant here; its shortcut icon grants are not revoked,
        // unlike in clear.
        LogUtils.d(TAG, "remove device: $deviceInfo")
        if (deviceInfo.iconUrl.isFileProviderUri()) {
            UriPermissionUtils.revokeUriPermission(mContext, deviceInfo.iconUrl.toUri())
        }
        mRepository?.removeDevice(deviceInfo)
        notifyCardRemoved(listOf(deviceInfo.deviceId), isAccountExit)
    }

    /**
     * 撤销所有设备uri 授权
     */
    fun revokeAllUriPermission() {
        // Revokes grants only; the device records stay stored.
        val list = mRepository?.queryDevices()
        LogUtils.i(TAG, "revoke all devices uri permission: ${list?.size}")
        if (list != null) {
            revokeAllUriPermissionWrapper(list)
        }
    }

    /**
     * 更新设备信息
     *
     * @param deviceInfo 设备信息
     */
    @MainThread
    fun update(deviceInfo: DeviceInfo) {
        // Keeps the stored copy so the old connection state can be compared with the new one after
        // the write.
        val queryDeviceById = mRepository?.queryDeviceById(deviceInfo.deviceId)
        if (queryDeviceById == null) {
            add(deviceInfo)
            return
        }

        LogUtils.d(TAG, "update device: $deviceInfo")
        mRepository?.update(deviceInfo)
        notifyCardUpdated(deviceInfo.deviceId)
        // A null connection on both sides counts as equal. If the new state is missing, the change
        // is reported as DISCONNECTED: for example, stored CONNECTED and new connection null gives
        // a DISCONNECTED event, queued after the update event.
        if (queryDeviceById.connection?.connectState != deviceInfo.connection?.connectState) {
            notifyCardConnectionChanged(
                deviceInfo.deviceId, deviceInfo.connection?.connectState ?: ConnectState.DISCONNECTED
            )
        }
    }
}
