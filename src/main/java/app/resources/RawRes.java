package app.resources;

/**
 * Raw resource ids.
 */
public final class RawRes {
    /**
     * Holds ids only; the private constructor keeps it from being instantiated.
     */
    private RawRes() {
    }

    /**
     * Not final, so it cannot be a switch case label; the value must match the packaged raw
     * resource.
     */
    public static int lottie_loading = 2131755067;
}
