/*
 * Holds one BLE GATT operation as a mutable value: its service, characteristic and optional
 * descriptor UUIDs, operation type, payload, delay, MTU and a caller tag. Whoever runs a command
 * reports the outcome through Callback as success, error or timeout. The constructors chain to the
 * five-argument one, and the no-argument forms give a WRITE with null UUIDs.
 */
package com.telink.ota.ble;

import com.telink.ota.util.Arrays;

import java.util.UUID;

public class Command {
    public UUID characteristicUUID;
    public CommandType type;
    public Object tag = null;
    public UUID serviceUUID = null;
    public int delay = 0;
    public UUID descriptorUUID = null;
    public byte[] data = null;
    public int mtu = 0;

    public enum CommandType {
        READ,
        READ_DESCRIPTOR,
        WRITE,
        WRITE_NO_RESPONSE,
        WRITE_DESCRIPTOR,
        ENABLE_NOTIFY,
        DISABLE_NOTIFY,
        REQUEST_MTU
    }

    public interface Callback {
        void error(Peripheral peripheral, Command command, String str);

        void success(Peripheral peripheral, Command command, Object obj);

        boolean timeout(Peripheral peripheral, Command command);
    }

    public Command() {
        this(null, null, CommandType.WRITE);
    }

    public Command(UUID serviceId, UUID charId, CommandType type, byte[] data, Object tag) {
        this.serviceUUID = serviceId;
        this.characteristicUUID = charId;
        this.type = type;
        this.data = data;
        this.tag = tag;
    }

    public Command(UUID serviceId, UUID charId, CommandType type) {
        this(serviceId, charId, type, null);
    }

    public Command(UUID serviceId, UUID charId, CommandType type, byte[] data) {
        this(serviceId, charId, type, data, null);
    }

    public static Command newInstance() {
        return new Command(null, null, CommandType.WRITE);
    }

    /**
     * Resets the target UUIDs and the payload but keeps type, tag, delay and mtu, so a reused
     * instance carries those over.
     */
    public void clear() {
        this.serviceUUID = null;
        this.characteristicUUID = null;
        this.descriptorUUID = null;
        this.data = null;
    }

    @Override
    public String toString() {
        byte[] bArr = this.data;
        // A null payload prints as an empty string rather than "null", and the bytes are
        // hex-encoded with no separator.
        String dataStr = bArr != null ? Arrays.bytesToHexString(bArr, "") : "";
        return "{ tag : " + this.tag + ", type : " + this.type + " CHARACTERISTIC_UUID :" + this.characteristicUUID + " data: " + dataStr + " delay :" + this.delay + "}";
    }
}
