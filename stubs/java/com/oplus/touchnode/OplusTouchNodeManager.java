// Stand-in for the Oplus touch-panel node manager (com.oplus.touchnode): keeps the value written
// to each touch node (per touch device), so later reads return it. A run may give the driver's starting
// values as system properties touchnode.<node>=<value> (e.g. -Dtouchnode.200=V0101:V0102:V0101:1:0:2048).
// A node nothing has written reads empty, as the driver's node file does with no keyboard attached.
package com.oplus.touchnode;

import java.util.HashMap;
import java.util.Map;

public final class OplusTouchNodeManager {
    private static final OplusTouchNodeManager INSTANCE = new OplusTouchNodeManager();
    private final Map<String, String> nodes = new HashMap<>();

    private OplusTouchNodeManager() {
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("touchnode.")) {
                nodes.put("0:" + key.substring("touchnode.".length()), System.getProperty(key));
            }
        }
    }

    public static OplusTouchNodeManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean writeNodeFileByDevice(int device, int node, String value) {
        nodes.put(device + ":" + node, value);
        return true;
    }

    public synchronized String readNodeFileByDevice(int device, int node) {
        return nodes.getOrDefault(device + ":" + node, "");
    }

    public boolean writeNodeFile(int node, String value) {
        return writeNodeFileByDevice(0, node, value);
    }

    public String readNodeFile(int node) {
        return readNodeFileByDevice(0, node);
    }
}
