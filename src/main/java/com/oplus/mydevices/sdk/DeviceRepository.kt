/*
 * Wraps one IDeviceService created for a content URI built from the provider authority and a table
 * path. Each public write is a service call followed by notifyDevicesChanged. Reads pass straight
 * through, and queryDevices copies the results into a new ArrayList. Every call uses ?. on the
 * service, so if the factory returns null, writes do nothing and reads return null or an empty
 * list.
 */
package com.oplus.mydevices.sdk

import android.content.Context
import android.net.Uri
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.internal.IDeviceService

/**
 * 设备信息中枢服务
 */
class DeviceRepository constructor(
    mContext: Context,
    private val mAuthority: String,
    mPath: String = "device_info_table_new"
) {

    /**
     * Built lazily from the authority and path; it is first read in init.
     */
    private val mUri: Uri by lazy { Utils.getUri(mAuthority, mPath) }
    private var mDeviceService: IDeviceService? = null

    init {
        // The service is created once per repository and never replaced.
        mDeviceService = IDeviceService.Factory.createDeviceRepository(mContext, mUri)
    }

    /**
     * Lets Kotlin and Java callers omit the path; it passes the same default table name as the
     * primary constructor.
     */
    constructor(context: Context, authority: String) : this(context, authority, "device_info_table_new")

    /**
     * 添加多个设备
     */
    private fun addAllDevice(list: ArrayList<DeviceInfo>) {
        // Adds devices one by one, then sends a single change notification for the whole batch
        // rather than one per device.
        list.forEach { deviceInfo ->
            mDeviceService?.add(deviceInfo)
        }
        mDeviceService?.notifyDevicesChanged()
    }

    /**
     * 删除设备
     */
    private fun clear() {
        // Sends no notification itself; deleteAllDevices and updateAllDevices notify afterwards.
        mDeviceService?.clear()
    }

    /**
     * 新增设备
     */
    fun addDevice(deviceInfo: DeviceInfo) {
        mDeviceService?.add(deviceInfo)
        mDeviceService?.notifyDevicesChanged()
    }

    /**
     * 清除所有数据
     */
    fun deleteAllDevices() {
        clear()
        mDeviceService?.notifyDevicesChanged()
    }

    /**
     * 更新或新增设备
     */
    fun insertOrUpdateDevice(deviceInfo: DeviceInfo) {
        mDeviceService?.insertOrUpdate(deviceInfo)
        mDeviceService?.notifyDevicesChanged()
    }

    /**
     * 查询设备
     */
    fun queryDevice(mac : String): DeviceInfo? {
        return mDeviceService?.query(mac)
    }

    /**
     * 查询设备通过id
     */
    fun queryDeviceById(deviceId : String): DeviceInfo? {
        return mDeviceService?.queryDeviceById(deviceId)
    }

    /**
     * 查询设备列表
     */
    fun queryDevices(): ArrayList<DeviceInfo> {
        val list = ArrayList<DeviceInfo>()
        mDeviceService?.queryDevices()?.forEach { deviceInfo ->
            list.add(deviceInfo)
        }
        return list
    }

    /**
     * 删除设备
     */
    fun removeDevice(deviceInfo: DeviceInfo) {
        mDeviceService?.remove(deviceInfo)
        mDeviceService?.notifyDevicesChanged()
    }

    /**
     * 更新设备
     */
    fun update(deviceInfo: DeviceInfo): Boolean {
        // Yields false when the service is missing; the change notification is sent either way.
        var result = mDeviceService?.update(deviceInfo) ?:false
        mDeviceService?.notifyDevicesChanged()
        return result
    }

    /**
     * 更新全量信息
     */
    fun updateAllDevices(list: ArrayList<DeviceInfo>) {
        // Clears first, then adds, with one notification after the adds; an empty list leaves the
        // store empty.
        clear()
        addAllDevice(list)
    }
}
