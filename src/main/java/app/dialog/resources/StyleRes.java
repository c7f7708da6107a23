package app.dialog.resources;

/**
 * Style ids for the centred alert dialogs.
 */
public final class StyleRes {
    public static int COUIAlertDialog_Center = com.oplus.ipemanager.R.style.COUIAlertDialog_Center;
    public static int COUIAlertDialog_Bottom = com.oplus.ipemanager.R.style.COUIAlertDialog_Bottom;

    private StyleRes() {
    }
}
