package theme;

/** Theme attribute ids read by the statement link span. */
public final class ThemeAttrs {
    private ThemeAttrs() {}

    public static int couiColorLink = com.oplus.ipemanager.R.attr.couiColorLink;
}
