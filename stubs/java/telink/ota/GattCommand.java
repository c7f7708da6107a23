// Stand-in for the Telink OTA library's GattCommand (one queued GATT operation of BaseOtaDevice); outside code that can't be had.
package telink.ota;

import java.util.UUID;

public class GattCommand {
    public static final int WRITE = 0;
    public static final int WRITE_NO_RESPONSE = 1;
    public static final int READ = 2;

    public interface Callback {
        void onSuccess(GattCommand command, byte[] value);

        void onError(GattCommand command, String message);
    }

    public final int type;
    public final UUID serviceUUID;
    public final UUID characteristicUUID;
    public final byte[] data;
    public final Callback callback;

    public GattCommand(int type, UUID serviceUUID, UUID characteristicUUID, byte[] data, Callback callback) {
        this.type = type;
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
        this.data = data;
        this.callback = callback;
    }
}
