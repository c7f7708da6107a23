/*
 * Holds the standard Client Characteristic Configuration descriptor UUID, which is needed to
 * enable notifications.
 */
package ble.ota;

import java.util.UUID;

public abstract class DescriptorUuids {
    public static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
