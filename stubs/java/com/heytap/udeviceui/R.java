// Stand-in for the device-UI library's resource class (com.heytap.udeviceui.R): the library's ids
// the app looks up, taken from the app's resource table.
package com.heytap.udeviceui;

public final class R {
    private R() {
    }

    public static final class id {
        public static int mTextLinkAgain = com.oplus.ipemanager.R.id.mTextLinkAgain;

        private id() {
        }
    }
}
