// Stand-in for the Telink OTA library's setting.OtaConfig (the parameters of one OTA run); outside code that can't be had.
package setting;

import com.telink.ota.foundation.OtaProtocol;

import java.util.UUID;

public class OtaConfig {
    public String firmwarePath;
    public OtaProtocol protocol = OtaProtocol.Legacy;
    /** Packets between two read-backs of the OTA characteristic; 0 = no read-back. */
    public int readInterval;
    public UUID serviceUUID;
    public UUID characteristicUUID;
}
