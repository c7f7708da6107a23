// Stand-in for the Oplus touch-node manager (TEMPORARY in branch h5: replaced by h3's stand-in when
// that branch is merged). Keeps node values per device and node.
package com.oplus.touchnode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OplusTouchNodeManager {
    private static final OplusTouchNodeManager INSTANCE = new OplusTouchNodeManager();
    private final Map<String, String> mNodes = new ConcurrentHashMap<>();

    public static OplusTouchNodeManager getInstance() {
        return INSTANCE;
    }

    public String readNodeFileByDevice(int device, int node) {
        String value = mNodes.get(device + ":" + node);
        return value != null ? value : "";
    }

    public boolean writeNodeFileByDevice(int device, int node, String value) {
        mNodes.put(device + ":" + node, value);
        return true;
    }
}
