/*
 * Static int fields named for icons; the private constructor blocks instances.
 */
package app.icons;

public final class IconResources {

    public static int ic_stat_notify_dfu = 2131231816;
    public static int ic_action_notify_cancel = 2131231773;

    private IconResources() {
    }
}
