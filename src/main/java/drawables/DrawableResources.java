package drawables;

/**
 * Drawable ids of the UI library that the settings frame uses.
 */
public final class DrawableResources {
    public static int coui_back_arrow = com.oplus.ipemanager.R.drawable.coui_back_arrow;

    private DrawableResources() {
    }
}
