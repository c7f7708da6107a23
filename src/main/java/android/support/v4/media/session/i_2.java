package android.support.v4.media.session;

/**
 * Session holder of CoreService: field a holds the session's handler (protocol.ProtocolHandler).
 */
public class i_2 {
    public Object a;

    public i_2() {
    }
}
