// Stand-in for the Telink OTA library's connection listener type of OtaClient (connection state reports); outside code that can't be had.
package telink.ota;

public interface OtaConnectionCallback<D extends BaseOtaDevice> {
    void onConnectionStateChange(int state, D device, int statusCode);
}
