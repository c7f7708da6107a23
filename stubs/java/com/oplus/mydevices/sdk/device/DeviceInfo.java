// Stand-in for the My Devices SDK: one device card (id, name, MAC, icon, shortcuts, connection).
package com.oplus.mydevices.sdk.device;

import java.util.List;

public final class DeviceInfo {
    private String deviceId;
    private String name;
    private String macAddress;
    private String modelId;
    private String iconUrl;
    private List<Shortcut> shortcuts;
    private Connection connection;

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

    public String getMacAddress() {
        return macAddress;
    }

    public String getModelId() {
        return modelId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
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

    @Override
    public String toString() {
        return "DeviceInfo(" + deviceId + ", " + name + ", " + connection + ")";
    }

    public static final class Builder {
        private String deviceId = "";
        private String name;
        private String mac;
        private String modelId;

        public Builder deviceId(String id) {
            deviceId = id;
            return this;
        }

        public Builder deviceName(String deviceName) {
            name = deviceName;
            return this;
        }

        public Builder mac(String macAddress) {
            mac = macAddress;
            return this;
        }

        public Builder modelId(String id) {
            modelId = id;
            return this;
        }

        public DeviceInfo build() {
            DeviceInfo info = new DeviceInfo(deviceId, name, mac);
            info.modelId = modelId;
            return info;
        }
    }
}
