// Stand-in for the Oplus OSense resource SDK: the scene request of a caller.
package com.oplus.osense.info;

public class OsenseSaRequest {
    public final String scene;
    public final String action;
    public final int timeout;

    public OsenseSaRequest(String scene, String action, int timeout) {
        this.scene = scene;
        this.action = action;
        this.timeout = timeout;
    }
}
