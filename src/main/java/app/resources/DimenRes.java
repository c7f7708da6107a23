/*
 * Holds dimension resource ids as public static ints that are not final, so each read happens at
 * runtime and any code may reassign a value. Every value must equal the id the packaged resource
 * table assigns that dimension; a wrong one resolves to another dimension or fails the lookup with
 * Resources.NotFoundException. Lines are grouped by name, and their position in the file has no
 * effect.
 */
package app.resources;

/**
 * Dimen resource ids.
 */
public final class DimenRes {
    /**
     * The private constructor stops instantiation from outside the class.
     */
    private DimenRes() {
    }

    /**
     * This first run is listed in name order and its ids rise with that order, from 2131165296 to
     * 2131167611; the sort is by text, so battery_progress_width (2131165315) comes before
     * battery_progressmarginStart (2131165316) because an underscore sorts before a lowercase
     * letter.
     */
    public static int battery_charge_oneplus_start_margin = 2131165296;
    public static int battery_charge_oneplus_top_margin = 2131165297;
    public static int battery_height = 2131165301;
    public static int battery_level_paddingBottom = 2131165302;
    public static int battery_level_paddingEnd = 2131165303;
    public static int battery_level_textSize = 2131165304;
    public static int battery_out_radius = 2131165305;
    public static int battery_outline_height = 2131165306;
    public static int battery_outline_marginEnd = 2131165307;
    public static int battery_outline_width = 2131165308;
    public static int battery_progress_height = 2131165309;
    public static int battery_progress_inset_oneplus = 2131165310;
    public static int battery_progress_inset_top_oneplus = 2131165312;
    public static int battery_progress_marginTop = 2131165314;
    public static int battery_progress_width = 2131165315;
    public static int battery_progressmarginStart = 2131165316;
    public static int battery_width = 2131165317;
    /**
     * The four cell_ ids are consecutive, 2131165332 to 2131165335, while common_margin below
     * jumps to 2131165352.
     */
    public static int cell_multi_text_vertical_padding = 2131165332;
    public static int cell_single_text_vertical_padding = 2131165333;
    public static int cell_text_vertical_offset = 2131165334;
    public static int cell_text_vertical_padding_offset = 2131165335;
    public static int common_margin = 2131165352;
    /**
     * marginRight_battery_progress jumps to 2131167042 and textSize_battery_progress to
     * 2131167611, so ids inside one run need not be close together; only each exact value matters.
     */
    public static int marginRight_battery_progress = 2131167042;
    /**
     * The notification_ ids run from 2131167306 to 2131167312 but skip 2131167309, which belongs
     * to no field in this class.
     */
    public static int notification_sub_text_line_height = 2131167306;
    public static int notification_sub_text_size = 2131167307;
    public static int notification_sub_text_top_margin = 2131167308;
    public static int notification_text_line_height = 2131167310;
    public static int notification_text_size = 2131167311;
    public static int notification_text_top_margin = 2131167312;
    public static int textSize_battery_progress = 2131167611;

    /**
     * This run is not in id order: line_alpha_range_change_offset (2131166839) sits before
     * gap_bottom_common (2131166787), and guide_notification_margin_start (2131166804) comes last
     * though guide_notification_margin_end is 2131166803. Reordering lines is harmless; editing a
     * value is not.
     */
    public static int divider_width_change_offset = 2131166782;
    public static int divider_width_start_count_offset = 2131166783;
    public static int line_alpha_range_change_offset = 2131166839;
    public static int gap_bottom_common = 2131166787;
    public static int gap_common = 2131166788;
    public static int guide_notification_margin_end = 2131166803;
    public static int gap_small_common = 2131166789;
    public static int gap_small_max = 2131166790;
    public static int gap_small_middle = 2131166791;
    public static int margin_start_notification = 2131167044;
    public static int margin_start_notification_with_virtual_bar = 2131167045;
    public static int margin_start_tv_notification = 2131167046;
    public static int size_notification_logo_normal = 2131167466;
    public static int guide_notification_margin_start = 2131166804;

    /**
     * These entries sort by name as text, not by the digits at the end, and the ids climb in that
     * same order: default_xx_dp_10 (2131166599) precedes default_xx_dp_105 (2131166600), and
     * default_xx_dp_2 (2131166623) comes right after default_xx_dp_192 (2131166622). When adding
     * one, take its id from the resource table rather than from a neighbour's value.
     */
    public static int default_xx_dp_0 = 2131166597;
    public static int default_xx_dp_1 = 2131166598;
    public static int default_xx_dp_10 = 2131166599;
    public static int default_xx_dp_105 = 2131166600;
    public static int default_xx_dp_106 = 2131166601;
    public static int default_xx_dp_108 = 2131166602;
    public static int default_xx_dp_11 = 2131166603;
    public static int default_xx_dp_12 = 2131166604;
    public static int default_xx_dp_120 = 2131166605;
    public static int default_xx_dp_123 = 2131166606;
    public static int default_xx_dp_128 = 2131166607;
    public static int default_xx_dp_130 = 2131166608;
    public static int default_xx_dp_134 = 2131166609;
    public static int default_xx_dp_14 = 2131166610;
    public static int default_xx_dp_140 = 2131166611;
    /**
     * The sequence skips values, such as 2131166612 between default_xx_dp_140 and
     * default_xx_dp_143, so an id one above a neighbour is not a safe guess.
     */
    public static int default_xx_dp_143 = 2131166613;
    public static int default_xx_dp_147 = 2131166614;
    public static int default_xx_dp_150 = 2131166615;
    public static int default_xx_dp_16 = 2131166616;
    public static int default_xx_dp_160 = 2131166617;
    public static int default_xx_dp_178 = 2131166618;
    public static int default_xx_dp_18 = 2131166619;
    public static int default_xx_dp_19 = 2131166620;
    public static int default_xx_dp_192 = 2131166622;
    public static int default_xx_dp_2 = 2131166623;
    public static int default_xx_dp_20 = 2131166624;
    public static int default_xx_dp_200 = 2131166625;
    public static int default_xx_dp_218 = 2131166626;
    public static int default_xx_dp_24 = 2131166627;
    public static int default_xx_dp_244 = 2131166628;
    public static int default_xx_dp_26 = 2131166629;
    public static int default_xx_dp_27 = 2131166630;
    public static int default_xx_dp_28 = 2131166631;
    public static int default_xx_dp_280 = 2131166632;
    public static int default_xx_dp_29 = 2131166633;
    public static int default_xx_dp_3 = 2131166634;
    public static int default_xx_dp_30 = 2131166635;
    public static int default_xx_dp_303 = 2131166637;
    public static int default_xx_dp_318 = 2131166638;
    public static int default_xx_dp_32 = 2131166639;
    public static int default_xx_dp_328 = 2131166640;
    public static int default_xx_dp_36 = 2131166641;
    public static int default_xx_dp_4 = 2131166643;
    public static int default_xx_dp_40 = 2131166644;
    public static int default_xx_dp_44 = 2131166645;
    public static int default_xx_dp_46 = 2131166646;
    public static int default_xx_dp_50 = 2131166648;
    public static int default_xx_dp_52 = 2131166649;
    public static int default_xx_dp_53 = 2131166650;
    public static int default_xx_dp_54 = 2131166651;
    public static int default_xx_dp_56 = 2131166652;
    public static int default_xx_dp_58 = 2131166653;
    public static int default_xx_dp_60 = 2131166655;
    public static int default_xx_dp_64 = 2131166656;
    public static int default_xx_dp_66 = 2131166657;
    public static int default_xx_dp_670 = 2131166658;
    public static int default_xx_dp_68 = 2131166659;
    public static int default_xx_dp_70 = 2131166660;
    public static int default_xx_dp_72 = 2131166661;
    public static int default_xx_dp_78 = 2131166662;
    public static int default_xx_dp_79 = 2131166663;
    public static int default_xx_dp_8 = 2131166664;
    public static int default_xx_dp_80 = 2131166665;
    public static int default_xx_dp_86 = 2131166666;
    public static int default_xx_dp_92 = 2131166667;
    public static int default_xx_dp_93 = 2131166668;
    public static int default_xx_dp_95 = 2131166669;

    /**
     * In this run file order and id order differ: mode_button_width (2131167093) comes before
     * mode_button_cicle_width (2131167092) and link_action_width (2131166859). A wrong value here
     * still compiles and only shows up as the wrong dimension at runtime.
     */
    public static int mode_button_width = 2131167093;
    public static int mode_button_cicle_width = 2131167092;
    public static int single_action_width = 2131167465;
    public static int link_action_width = 2131166859;
    public static int single_action_ver_padding = 2131167464;
    public static int single_action_text_height = 2131167461;
    public static int single_action_text_size = 2131167462;
    public static int single_action_text_start_margin = 2131167463;
    public static int link_action_cell_width = 2131166840;
    public static int link_action_height = 2131166845;
    public static int link_action_sub_text_height = 2131166851;
    public static int link_action_sub_text_size = 2131166852;
    public static int link_action_text_height = 2131166853;
    public static int link_action_text_size = 2131166855;
    public static int link_action_text_name_top_margin = 2131166854;
    public static int link_action_radius = 2131166848;
    public static int link_action_padding = 2131166846;
    public static int link_action_padding_reconnect = 2131166847;
    public static int link_battery_progress_corner_radius = 2131166862;
    public static int link_battery_progress_corner_radius_small = 2131166863;
    /**
     * The four link_battery_progress padding ids are neighbours, 2131166864 to 2131166867, but are
     * listed start, end, bottom, top, which is not their id order; swapping two values would
     * silently exchange two paddings with no compile error.
     */
    public static int link_battery_progress_padding_start = 2131166866;
    public static int link_battery_progress_padding_end = 2131166865;
    public static int link_battery_progress_corner_oneplus_radius = 2131166860;
    public static int link_battery_progress_padding_bottom = 2131166864;
    public static int link_battery_progress_padding_top = 2131166867;
    public static int link_progress_width = 2131166875;
    public static int link_progress_height = 2131166869;
    public static int link_progress_oneplus_width = 2131166872;
    public static int link_progress_oneplus_height = 2131166871;
    public static int link_progress_width_small = 2131166876;
    public static int link_progress_height_small = 2131166870;
    public static int link_progress_end_margin = 2131166868;
    public static int mode_item_text_top_margin = 2131167096;
    public static int mode_item_text_max_width = 2131167095;
    public static int list_title_text_size = 2131166881;
    public static int list_summary_text_size = 2131166879;
    public static int list_title_text_height = 2131166880;
    public static int list_summary_text_height = 2131166878;
    /**
     * list_cell_min_height (2131166877) has the lowest of the five list_ ids, which run up to
     * list_title_text_size (2131166881) though the two sit far apart here.
     */
    public static int list_cell_min_height = 2131166877;
    public static int link_action_title_multi_top_margin = 2131166856;
    public static int link_action_title_ver_margin_sub = 2131166858;
    public static int link_action_title_ver_margin = 2131166857;
    public static int mode_action_list_top_margin = 2131167089;
    public static int mode_action_list_bottom_margin = 2131167087;
    public static int mode_action_text_top_margin = 2131167091;
    public static int mode_action_text_bottom_margin = 2131167090;
    public static int link_action_content_multi_top_margin = 2131166842;
    public static int link_action_content_multi_bottom_margin = 2131166841;
    public static int link_action_retry_multi_top_margin = 2131166850;
    public static int link_action_retry_multi_bottom_margin = 2131166849;
    /**
     * The card_main_layout margins are listed bottom, top, start, end, while their ids run bottom
     * 2131165325, end 2131165326, start 2131165327, top 2131165328.
     */
    public static int card_main_layout_bottom_margin = 2131165325;
    public static int card_main_layout_top_margin = 2131165328;
    public static int card_main_layout_start_margin = 2131165327;
    public static int card_main_layout_end_margin = 2131165326;
    public static int link_action_flash_start_margin = 2131166844;
    public static int link_action_flash_end_margin = 2131166843;

    /**
     * udevide_bar_width holds 2131167694, the highest id in this class; the lowest is 2131165296
     * at the top of the file.
     */
    public static int udevide_bar_width = 2131167694;
    public static int udevice_bar_height = 2131167687;
    public static int udevice_outer_circle_width = 2131167693;
    public static int udevice_inner_circle_width = 2131167691;
    public static int udevice_outer_circle_stroke_width = 2131167692;
    public static int udevice_circle_padding = 2131167688;
    public static int udevice_coui_switch_padding = 2131167689;
}
