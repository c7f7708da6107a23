package protocol;

import com.oplus.ipemanager.btadsorb.CoreService;

/**
 * The service a protocol session (android.support.v4.media.session.i_2) belongs to.
 */
public final class ProtocolHandler {
    public final CoreService service;

    public ProtocolHandler(CoreService service) {
        this.service = service;
    }
}
