// Stand-in for the vendor customisation-file policy: finds a config file by name and folder in the
// device's partitions, the highest-priority partition first.
package com.oplus.cust;

import java.io.File;

public class OplusCfgFilePolicy {
    private static final String[] ROOTS = {"/my_product", "/odm", "/vendor", "/product", "/system"};

    public static File getCfgTopPriorityFile(String name, String path, int type) {
        for (String root : ROOTS) {
            File file = new File(root + path, name);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }
}
