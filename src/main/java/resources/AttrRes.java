/*
 * Maps attribute names to fixed int resource identifiers; StyleableRes copies these same ints into
 * its arrays, so for example couiCornerRadius (2130969150) reappears as
 * StyleableRes.COUIHintRedDot[0].
 */
package resources;

public final class AttrRes {
    /**
     * Values increase in declaration order, which matches the ascending order of the StyleableRes
     * arrays built from them.
     */
    public static int anchorViewDpSize = 2130968636;
    public static int anchorViewShapeType = 2130968637;
    public static int couiColorBackgroundWithTag = 2130969063;
    public static int couiCornerRadius = 2130969150;
    public static int couiDotDiameter = 2130969158;
    public static int couiDrawableTagViewImage = 2130969160;
    public static int couiDrawableTagViewImageTint = 2130969161;
    public static int couiEllipsisDiameter = 2130969174;
    public static int couiHeight = 2130969191;
    public static int couiHintRedDotColor = 2130969196;
    /**
     * couiHintRedDotSmallStyle and the next field couiHintRedDotStyle appear in no StyleableRes
     * array, so no index constant reads them.
     */
    public static int couiHintRedDotSmallStyle = 2130969197;
    public static int couiHintRedDotStyle = 2130969198;
    public static int couiHintRedDotTextColor = 2130969199;
    public static int couiHintRedDotType = 2130969200;
    public static int couiHintRedPointMode = 2130969201;
    public static int couiHintRedPointNum = 2130969202;
    public static int couiHintRedPointText = 2130969203;
    public static int couiHintTextSize = 2130969204;
    public static int couiLargeTextSize = 2130969238;
    public static int couiLargeWidth = 2130969239;
    public static int couiMediumWidth = 2130969267;
    public static int couiSmallTextSize = 2130969380;
    public static int couiSmallWidth = 2130969381;
    public static int couiTagBLCornerRadius = 2130969434;
    public static int couiTagBRCornerRadius = 2130969435;
    public static int couiTagBackgroundColor = 2130969436;
    public static int couiTagCornerRadius = 2130969437;
    /**
     * couiTagMarqueeRepeatLimit and couiTagMarqueeSpeed fall numerically inside the couiTag*
     * background range, yet StyleableRes places them in their own two-entry array.
     */
    public static int couiTagMarqueeRepeatLimit = 2130969438;
    public static int couiTagMarqueeSpeed = 2130969439;
    public static int couiTagStrokeColor = 2130969440;
    public static int couiTagStrokeWidth = 2130969441;
    public static int couiTagTLCornerRadius = 2130969442;
    public static int couiTagTRCornerRadius = 2130969443;
    public static int couiTagViewLeftDrawable = 2130969444;
    public static int couiTagViewLeftDrawableTint = 2130969445;
    public static int couiTagViewText = 2130969446;
    public static int couiTagViewTextColor = 2130969447;
    public static int couiTagViewTextSize = 2130969448;

    /**
     * Private constructor blocks instantiation; the class is used only through its static fields.
     */
    private AttrRes() {
    }
}
