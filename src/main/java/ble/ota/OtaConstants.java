/*
 * Holds the UUIDs and command templates shared by the OTA transfer code. The four byte arrays are
 * mutable templates: FirmwareUpdater writes the object type into selectCommand's second byte and
 * fills checksumCommand through writeShortLE. It also passes each create template, with the object
 * size, to writeUInt32LE before sending it. Their contents therefore depend on the last write.
 */
package ble.ota;

import java.util.UUID;

public abstract class OtaConstants {
    public static final byte[] binCreateCommand;
    public static final byte[] checksumCommand;
    public static final byte[] datCreateCommand;
    public static final UUID indicateCharacteristicUuid;
    public static final UUID notifyCharacteristicUuid;
    /**
     * Not final. FirmwareUpdater uses it as the length of every full packet; the last packet of an
     * object is shorter.
     */
    public static int packetSize = 400;
    public static final UUID otaControlUuid;
    public static final UUID otaDataUuid;
    public static final UUID otaServiceUuid;
    public static final UUID otaVersionUuid;
    public static final byte[] selectCommand;
    public static final UUID writeCharacteristicUuid;

    static {
        UUID uuid = new UUID(279658205548544L, -9223371485494954757L);
        otaServiceUuid = uuid;
        writeCharacteristicUuid = new UUID(-8157989237336748192L, -6937650605005804976L);
        notifyCharacteristicUuid = new UUID(-8157989241631715488L, -6937650605005804976L);
        indicateCharacteristicUuid = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
        UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
        otaControlUuid = UUID.fromString("5768d878-b436-11ee-a506-0242ac120002");
        otaDataUuid = UUID.fromString("5768da9e-b436-11ee-a506-0242ac120002");
        otaVersionUuid = UUID.fromString("5768dd00-b436-11ee-a506-0242ac120002");
        selectCommand = new byte[]{6, 0};
        checksumCommand = new byte[]{2, 0, 0};
        datCreateCommand = new byte[]{1, 1, 0, 0, 0, 0};
        binCreateCommand = new byte[]{1, 2, 0, 0, 0, 0};
    }
}
