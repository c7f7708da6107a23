/*
 * Attribute resource IDs, one public static int field per attribute. The fields are not final, so
 * they are not compile-time constants: each read fetches the current value, and any assignment
 * changes it for every reader. Each value is distinct. The names follow ASCII order, with capitals
 * before the underscore and the underscore before lowercase, and the values rise in that same
 * order.
 */
package resource.ids;

/**
 * 说明：属性资源 ID 常量。
 */
public final class AttrIds {
  /**
   * The private constructor keeps the class from being instantiated. It exists only to hold the
   * static fields.
   */
  private AttrIds() {}

  /**
   * Because these fields are not constant expressions, a switch cannot use them as case labels.
   * Comparisons need if statements or lookups.
   */
  public static int assignInRightAsMainLayout = 2130968668;
  public static int assignRedDotMode = 2130968669;
  public static int assignment = 2130968670;
  public static int assignmentIcon = 2130968671;
  public static int backgroundColor = 2130968682;
  public static int btnDrawableColor = 2130968752;
  public static int btnText = 2130968753;
  public static int btnTextColor = 2130968754;
  public static int btnTextSize = 2130968755;
  public static int couiAHavePriority = 2130968978;
  public static int couiActivityDialogPreferenceStyle = 2130968979;
  public static int couiAssignment = 2130968983;
  public static int couiAssignmentColor = 2130968984;
  public static int couiBStickToC = 2130968988;
  public static int couiBlurAnimLevel = 2130968990;
  public static int couiButtonPreferenceStyle = 2130969012;
  public static int couiCardListHorizontalMargin = 2130969015;
  public static int couiCardRadius = 2130969017;
  public static int couiCheckBoxAssignment = 2130969021;
  public static int couiCheckBoxPreferenceStyle = 2130969022;
  public static int couiCheckBoxWithDividerPreferenceStyle = 2130969025;
  public static int couiClickStyle = 2130969051;
  public static int couiContent = 2130969149;
  public static int couiDefStep = 2130969151;
  public static int couiDialogBlurBackground = 2130969155;
  public static int couiDividerDrawable = 2130969157;
  public static int couiEnalbeClickSpan = 2130969180;
  public static int couiIconStyle = 2130969210;
  public static int couiIfFollowHand = 2130969211;
  public static int couiInputPreferenceStyle = 2130969217;
  public static int couiIsCustomIcon = 2130969232;
  public static int couiJumpPreferenceStyle = 2130969236;
  public static int couiJustShowFocusLine = 2130969237;
  public static int couiLoadInstallProgressPreferenceStyle = 2130969242;
  public static int couiMarginEndOfA = 2130969259;
  public static int couiMarkAssignment = 2130969260;
  public static int couiMarkPreferenceStyle = 2130969261;
  public static int couiMarkStyle = 2130969262;
  public static int couiMaximum = 2130969266;
  public static int couiMenuPreferenceStyle = 2130969268;
  public static int couiMessageLayoutMarginEnd = 2130969269;
  public static int couiMinimum = 2130969270;
  public static int couiNormalStyleBackground = 2130969271;
  public static int couiPreferenceWithDividerItem = 2130969282;
  public static int couiRadioWithDividerPreferenceStyle = 2130969288;
  public static int couiRecommendedPreferenceStyle = 2130969289;
  public static int couiSetDefaultColor = 2130969372;
  public static int couiShowDivider = 2130969374;
  public static int couiSlideSelectPreferenceStyle = 2130969376;
  public static int couiSpannablePreferenceStyle = 2130969383;
  public static int couiStatusSwitchingPreferenceStyle = 2130969385;
  public static int couiStepperPreferenceStyle = 2130969388;
  public static int couiSummaryColor = 2130969394;
  public static int couiSummaryLineLimit = 2130969395;
  public static int couiSupportEmptyInput = 2130969396;
  public static int couiSwitchLoadPreferenceStyle = 2130969397;
  public static int couiSwitchWithDividerPreferenceStyle = 2130969399;
  public static int couiUnit = 2130969527;
  /**
   * The underscore-named coui entries come after couiUnit both by name and by value, because the
   * underscore sorts after capital letters.
   */
  public static int coui_assign_icon = 2130969561;
  public static int coui_jump_mark = 2130969562;
  public static int coui_jump_status = 2130969563;
  public static int coui_jump_status1 = 2130969564;
  public static int coui_loading_after_layout = 2130969565;
  public static int coui_loading_before_layout = 2130969566;
  public static int coui_select_mark = 2130969567;
  public static int coui_select_status1 = 2130969568;
  public static int default_checkbox_state = 2130969680;
  public static int endRedDotMode = 2130969769;
  public static int endRedDotNum = 2130969770;
  public static int fixPaddingEnd = 2130969819;
  public static int groupIds = 2130969875;
  public static int hasBorder = 2130969881;
  public static int hasTitleRedDot = 2130969885;
  public static int icon = 2130969906;
  public static int iconMarginDependOnImageView = 2130969909;
  public static int iconRedDotMode = 2130969911;
  /**
   * icon_in_right sorts after iconRedDotMode because the underscore follows capital letters, and
   * its value is higher as well.
   */
  public static int icon_in_right = 2130969918;
  public static int icon_in_right_content_description = 2130969919;
  public static int icon_with_title = 2130969920;
  public static int icon_with_title_content_description = 2130969921;
  public static int installBackgroundColor = 2130969951;
  public static int installProgressTextColor = 2130969952;
  public static int isBackgroundAnimationEnabled = 2130969955;
  public static int isFirstCategory = 2130969962;
  public static int isHeaderView = 2130969965;
  public static int isShowIcon = 2130969974;
  public static int isSupportCardUse = 2130969976;
  public static int itemEnabled = 2130969980;
  /**
   * The values jump from 2130969980 to 2130970110 here. An added entry keeps both orders only if
   * its value sits where its name does.
   */
  public static int listIsTiny = 2130970110;
  public static int maxShowItemCount = 2130970202;
  public static int placeholderHeight = 2130970341;
  public static int popInputMethod = 2130970347;
  public static int preference_icon_radius = 2130970362;
  public static int progressText = 2130970377;
  public static int progressTextColor = 2130970378;
  public static int progressTextSize = 2130970379;
  public static int recommendedCardBgColor = 2130970396;
  public static int recommendedCardBgRadius = 2130970397;
  public static int recommendedHeaderTitle = 2130970398;
  public static int summary = 2130970526;
  public static int text_in_loading = 2130970665;
  public static int text_in_reddot = 2130970666;
  public static int text_in_right = 2130970667;
  public static int title = 2130970698;
  public static int titleTextColor = 2130970711;
  public static int title_margin_start_type = 2130970714;
  public static int title_type = 2130970715;
  public static int top_margin_type = 2130970726;
  public static int widgetLayout = 2130970785;
  public static int withExtraMarginBottom = 2130970799;
}
