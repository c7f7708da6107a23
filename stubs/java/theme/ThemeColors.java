// Stand-in for the COUI theme's colour holder (theme.ThemeColors of the COUI widget set, outside code
// that cannot be had): the colour ids the app reads from it, backed by stubs/res.
package theme;

import com.oplus.ipemanager.R;

public final class ThemeColors {
    /** Primary neutral text colour of the COUI theme. */
    public static int coui_color_primary_neutral = R.color.coui_color_primary_neutral;

    private ThemeColors() {
    }
}
