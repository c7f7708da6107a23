// The app's side of the My Devices SDK: one device card (id, name, MAC, model, type, icon,
// batteries, shortcuts, connection), stored as JSON by the card provider.
package com.oplus.mydevices.sdk.device;

import com.google.gson.GsonBuilder;
import java.util.List;

/**
 * Gson serialises these fields by their Java names because none has a SerializedName. Renaming a
 * field therefore changes the stored card JSON and what getDeviceByJson can read back from
 * existing rows.
 */
public final class DeviceInfo {
    private String deviceId;
    private String name;
    private String macAddress;
    private String modelId;
    private DeviceType type;
    private String iconUrl;
    private List<BatteryInfo> batteryInfoList;
    private List<Shortcut> shortcuts;
    private Connection connection;
    private int connectProtocol;
    private int feature;
    private long connectTime;

    /**
     * Every field other than the three given stays null or 0 until a setter or the Builder sets
     * it.
     */
    public DeviceInfo(String deviceId, String name, String macAddress) {
        this.deviceId = deviceId;
        this.name = name;
        this.macAddress = macAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModelId() {
        return modelId;
    }

    public DeviceType getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<BatteryInfo> getBatteryInfoList() {
        return batteryInfoList;
    }

    public void setBatteryInfoList(List<BatteryInfo> batteryInfoList) {
        this.batteryInfoList = batteryInfoList;
    }

    public List<Shortcut> getShortcuts() {
        return shortcuts;
    }

    public void setShortcuts(List<Shortcut> shortcuts) {
        this.shortcuts = shortcuts;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public int getConnectProtocol() {
        return connectProtocol;
    }

    public int getFeature() {
        return feature;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public long getConnectTime() {
        return connectTime;
    }

    /** The JSON the card provider stores and the host reads. */
    public String convertToDeviceJson() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }

    /**
     * Prints the id, name, type and connection, but not the MAC, icon or batteries.
     */
    @Override
    public String toString() {
        return "DeviceInfo(" + deviceId + ", " + name + ", " + type + ", " + connection + ")";
    }

    /**
     * Fields are collected on a private scratch instance. Its device id starts as "", so a card
     * built without deviceId has an empty id, which DeviceAppProvider.insert and update refuse.
     */
    public static final class Builder {
        private final DeviceInfo info = new DeviceInfo("", null, null);

        public Builder deviceId(String id) {
            info.deviceId = id;
            return this;
        }

        public Builder deviceName(String deviceName) {
            info.name = deviceName;
            return this;
        }

        public Builder mac(String macAddress) {
            info.macAddress = macAddress;
            return this;
        }

        public Builder modelId(String id) {
            info.modelId = id;
            return this;
        }

        public Builder deviceType(DeviceType type) {
            info.type = type;
            return this;
        }

        public Builder batteryInfoList(List<BatteryInfo> list) {
            info.batteryInfoList = list;
            return this;
        }

        public Builder connection(Connection connection) {
            info.connection = connection;
            return this;
        }

        public Builder connectProtocol(int protocol) {
            info.connectProtocol = protocol;
            return this;
        }

        public Builder iconUrl(String url) {
            info.iconUrl = url;
            return this;
        }

        public Builder setFeature(int feature) {
            info.feature = feature;
            return this;
        }

        public Builder connectTime(long time) {
            info.connectTime = time;
            return this;
        }

        /**
         * Each call makes a new DeviceInfo, so later builder calls do not change cards already
         * built. The battery list and the connection are shared by reference, not copied.
         */
        public DeviceInfo build() {
            DeviceInfo copy = new DeviceInfo(info.deviceId, info.name, info.macAddress);
            copy.modelId = info.modelId;
            copy.type = info.type;
            copy.iconUrl = info.iconUrl;
            copy.batteryInfoList = info.batteryInfoList;
            copy.connection = info.connection;
            copy.connectProtocol = info.connectProtocol;
            copy.feature = info.feature;
            copy.connectTime = info.connectTime;
            return copy;
        }
    }
}
