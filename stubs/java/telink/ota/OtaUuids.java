// Stand-in for the Telink OTA library's OtaUuids (the UUIDs of the Telink OTA GATT service); outside code that can't be had.
package telink.ota;

import java.util.UUID;

public final class OtaUuids {
    public static final UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");

    private OtaUuids() {
    }
}
