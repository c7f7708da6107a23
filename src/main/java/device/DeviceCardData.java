/*
 * Builds a card model of one device from a DeviceInfo. The name and MAC address are fixed, while
 * bond state, battery and connection state are mutable fields. The constructor maps the SDK
 * connection state to a small integer. equals, hashCode and toString cover all six fields.
 */
package device;

import com.oplus.mydevices.sdk.device.BatteryInfo;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;

import java.util.List;

import androidx.window.embedding.b_2;

import collections.m_2;

public final class DeviceCardData {
    public final String address;
    /**
     * Starts at 12. markUnbonded in DeviceInfoRepository2 later sets it to 10 in place.
     */
    public int bondState;
    public int batteryLevel;
    public boolean charging;
    public int connectionState;
    public final String name;

    /**
     * The name and MAC address must be non-null, and so must the Connection, or the checks throw.
     */
    public DeviceCardData(DeviceInfo deviceInfo) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceInfo, "deviceInfo");
        String name = deviceInfo.getName();
        String macAddress = deviceInfo.getMacAddress();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(macAddress, "address");
        this.name = name;
        this.address = macAddress;
        this.bondState = 12;
        this.connectionState = 0;
        List<BatteryInfo> batteryInfoList = deviceInfo.getBatteryInfoList();
        // Battery values are copied only when the list has exactly one entry. A null list, an
        // empty list or several entries leave the level at 0 and charging false.
        if (batteryInfoList != null && batteryInfoList.size() == 1) {
            BatteryInfo batteryInfo = batteryInfoList.get(0);
            this.batteryLevel = batteryInfo.getValue();
            this.charging = batteryInfo.getCharge();
        }
        Connection connection = deviceInfo.getConnection();
        kotlin.jvm.internal.Intrinsics.checkNotNull(connection);
        ConnectState connectState = connection.getConnectState();
        // Mapping: CONNECTED gives 2, CONNECTING keeps 1, DISCONNECTING gives 4, and DISCONNECTED
        // or any other state gives 3.
        int state = 1;
        switch (connectState) {
            case CONNECTED:
                state = 2;
                break;
            case CONNECTING:
                break;
            case DISCONNECTING:
                state = 4;
                break;
            default:
                state = 3;
                break;
        }
        this.connectionState = state;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceCardData)) {
            return false;
        }
        DeviceCardData deviceCardData = (DeviceCardData) obj;
        // Because four of the compared fields can change after construction, two cards can stop
        // being equal after one is updated.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.name, deviceCardData.name) && kotlin.jvm.internal.Intrinsics.areEqual(this.address, deviceCardData.address) && this.bondState == deviceCardData.bondState && this.batteryLevel == deviceCardData.batteryLevel && this.charging == deviceCardData.charging && this.connectionState == deviceCardData.connectionState;
    }

    @Override
    public final int hashCode() {
        // The name's hash times 31 seeds the chain, and the remaining fields follow in the same
        // order as in equals.
        return Integer.hashCode(this.connectionState) + b_2.g(this.charging, b_2.c(this.batteryLevel, b_2.c(this.bondState, b_2.f(this.address, this.name.hashCode() * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        String str = this.name;
        String str2 = this.address;
        int i6 = this.bondState;
        int i7 = this.batteryLevel;
        boolean z3 = this.charging;
        int i8 = this.connectionState;
        StringBuilder l = new StringBuilder("DeviceCardData(name=");
        l.append(str);
        l.append(", address=");
        l.append(str2);
        l.append(", bondState=");
        l.append(i6);
        l.append(", batteryLevel=");
        l.append(i7);
        l.append(", charging=");
        l.append(z3);
        l.append(", connectionState=");
        return b_2.n(l, i8, ")");
    }
}
