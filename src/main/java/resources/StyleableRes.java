/*
 * Groups attribute identifiers per component into int arrays and gives each attribute a named
 * index into its array, where Component_attr points to the slot holding AttrRes.attr. The arrays
 * list AttrRes values in ascending order, and an attribute shared by two components gets a
 * separate index in each.
 */
package resources;

public final class StyleableRes {
    /**
     * Example: index 0 in COUIHintRedDot holds 2130969150, the value of AttrRes.couiCornerRadius;
     * index 15 holds 2130969381, AttrRes.couiSmallWidth.
     */
    public static int COUIHintRedDot_couiCornerRadius = 0;
    public static int COUIHintRedDot_couiDotDiameter = 1;
    public static int COUIHintRedDot_couiEllipsisDiameter = 2;
    public static int COUIHintRedDot_couiHeight = 3;
    public static int COUIHintRedDot_couiHintRedDotColor = 4;
    public static int COUIHintRedDot_couiHintRedDotTextColor = 5;
    public static int COUIHintRedDot_couiHintRedDotType = 6;
    public static int COUIHintRedDot_couiHintRedPointMode = 7;
    public static int COUIHintRedDot_couiHintRedPointNum = 8;
    public static int COUIHintRedDot_couiHintRedPointText = 9;
    public static int COUIHintRedDot_couiHintTextSize = 10;
    public static int COUIHintRedDot_couiLargeTextSize = 11;
    public static int COUIHintRedDot_couiLargeWidth = 12;
    public static int COUIHintRedDot_couiMediumWidth = 13;
    public static int COUIHintRedDot_couiSmallTextSize = 14;
    public static int COUIHintRedDot_couiSmallWidth = 15;
    /**
     * couiHintRedPointMode sits at index 2 here but index 7 in COUIHintRedDot, so an index is
     * valid only for the array named by its own prefix.
     */
    public static int COUIRedDotFrameLayout_anchorViewDpSize = 0;
    public static int COUIRedDotFrameLayout_anchorViewShapeType = 1;
    public static int COUIRedDotFrameLayout_couiHintRedPointMode = 2;
    public static int COUIRedDotFrameLayout_couiHintRedPointText = 3;
    /**
     * Index 3 (couiTagBackgroundColor) maps to 2130969436; indices 4 and 5 jump from ...437 to
     * ...440, skipping the marquee attributes.
     */
    public static int COUITagBackgroundView_couiColorBackgroundWithTag = 0;
    public static int COUITagBackgroundView_couiTagBLCornerRadius = 1;
    public static int COUITagBackgroundView_couiTagBRCornerRadius = 2;
    public static int COUITagBackgroundView_couiTagBackgroundColor = 3;
    public static int COUITagBackgroundView_couiTagCornerRadius = 4;
    public static int COUITagBackgroundView_couiTagStrokeColor = 5;
    public static int COUITagBackgroundView_couiTagStrokeWidth = 6;
    public static int COUITagBackgroundView_couiTagTLCornerRadius = 7;
    public static int COUITagBackgroundView_couiTagTRCornerRadius = 8;
    public static int COUITagMarqueeScrollView_couiTagMarqueeRepeatLimit = 0;
    public static int COUITagMarqueeScrollView_couiTagMarqueeSpeed = 1;
    public static int COUITagView_couiDrawableTagViewImage = 0;
    public static int COUITagView_couiDrawableTagViewImageTint = 1;
    public static int COUITagView_couiTagViewLeftDrawable = 2;
    public static int COUITagView_couiTagViewLeftDrawableTint = 3;
    public static int COUITagView_couiTagViewText = 4;
    public static int COUITagView_couiTagViewTextColor = 5;
    public static int COUITagView_couiTagViewTextSize = 6;
    /**
     * Each array's length equals its highest index plus one (16, 4, 9, 2 and 7 entries), and every
     * array holds its values in ascending order.
     */
    public static int[] COUIHintRedDot = {2130969150, 2130969158, 2130969174, 2130969191, 2130969196, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969238, 2130969239, 2130969267, 2130969380, 2130969381};
    public static int[] COUIRedDotFrameLayout = {2130968636, 2130968637, 2130969201, 2130969203};
    public static int[] COUITagBackgroundView = {2130969063, 2130969434, 2130969435, 2130969436, 2130969437, 2130969440, 2130969441, 2130969442, 2130969443};
    public static int[] COUITagMarqueeScrollView = {2130969438, 2130969439};
    public static int[] COUITagView = {2130969160, 2130969161, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448};

    /**
     * Private constructor keeps this static holder from being instantiated.
     */
    private StyleableRes() {
    }
}
