// Stand-in for the device-UI library's resource class (com.heytap.udeviceui.R): the library's ids
// the app looks up, taken from the app's resource table.
package com.heytap.udeviceui;

public final class R {
    private R() {
    }

    public static final class id {
        public static int mTextLinkAgain = com.oplus.ipemanager.R.id.mTextLinkAgain;
        public static int mode_name = com.oplus.ipemanager.R.id.mode_name;
        public static int mode_button = com.oplus.ipemanager.R.id.mode_button;

        private id() {
        }
    }

    public static final class dimen {
        public static int mode_action_list_bottom_margin = com.oplus.ipemanager.R.dimen.mode_action_list_bottom_margin;
        public static int mode_action_list_left_margin = com.oplus.ipemanager.R.dimen.mode_action_list_left_margin;
    }

    public static final class layout {
        public static int stepper_action_item = com.oplus.ipemanager.R.layout.stepper_action_item;
        public static int mode_item_layout = com.oplus.ipemanager.R.layout.mode_item_layout;
    }

    public static final class string {
        public static int sub_button = com.oplus.ipemanager.R.string.sub_button;
        public static int add_button = com.oplus.ipemanager.R.string.add_button;
    }
}
