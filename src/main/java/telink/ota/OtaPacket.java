/*
 * Plain mutable holder for one OTA packet's fields and payload bytes; it has no behavior.
 */
package telink.ota;

public final class OtaPacket
{
    public int length;
    public int checksum;
    public int status;
    public int sequence;
    public byte[] payload;
}
