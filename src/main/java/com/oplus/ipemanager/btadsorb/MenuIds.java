/*
 * Groups four static int ids under menu names; the private constructor stops instances, and the
 * fields stay reassignable.
 */
package com.oplus.ipemanager.btadsorb;

public final class MenuIds {
    public static int menu_pencil_panel = 2131558400;
    public static int menu_pencil_panel_click_config = 2131558401;
    public static int menu_pencil_setting = 2131558402;
    public static int mydevices_detail_menu = 2131558403;

    private MenuIds() {
    }
}
