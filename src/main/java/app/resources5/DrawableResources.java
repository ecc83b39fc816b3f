/*
 * Maps drawable resource names to integer identifiers through 180 public static int fields and no
 * methods; code reads a field by name and hands its number to a lookup. Values rise strictly in
 * declaration order, from 2131232356 to 2131235865, so none repeat, but they come in runs of
 * consecutive numbers split by gaps of varying size. Because of those gaps, a field's value cannot
 * be derived from a neighbour's by adding its offset in this list, so each must be read by name.
 */
package app.resources5;

/**
 * Final class with only static members and the implicit public constructor; an instance would
 * carry no fields of its own.
 */
public final class DrawableResources {
    /**
     * Opens the longest consecutive run: 79 fields from 2131232356 up to 2131232434, each one
     * higher than the field above it. Like every field here it is not final, so reads are not
     * inlined and see whatever value the field holds at run time.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131232356;
    
    public static int abc_action_bar_item_background_material = 2131232357;
    
    public static int abc_btn_borderless_material = 2131232358;
    
    public static int abc_btn_check_material = 2131232359;
    
    public static int abc_btn_check_material_anim = 2131232360;
    
    public static int abc_btn_check_to_on_mtrl_000 = 2131232361;
    
    public static int abc_btn_check_to_on_mtrl_015 = 2131232362;
    
    public static int abc_btn_colored_material = 2131232363;
    
    public static int abc_btn_default_mtrl_shape = 2131232364;
    
    public static int abc_btn_radio_material = 2131232365;
    
    public static int abc_btn_radio_material_anim = 2131232366;
    
    public static int abc_btn_radio_to_on_mtrl_000 = 2131232367;
    
    /**
     * Frame suffixes such as _000 and _015 are part of the names only; these two fields are simply
     * one apart, 2131232367 and 2131232368.
     */
    public static int abc_btn_radio_to_on_mtrl_015 = 2131232368;
    
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131232369;
    
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131232370;
    
    public static int abc_cab_background_internal_bg = 2131232371;
    
    public static int abc_cab_background_top_material = 2131232372;
    
    public static int abc_cab_background_top_mtrl_alpha = 2131232373;
    
    public static int abc_control_background_material = 2131232374;
    
    public static int abc_dialog_material_background = 2131232375;
    
    public static int abc_edit_text_material = 2131232376;
    
    public static int abc_ic_ab_back_material = 2131232377;
    
    public static int abc_ic_arrow_drop_right_black_24dp = 2131232378;
    
    public static int abc_ic_clear_material = 2131232379;
    
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131232380;
    
    public static int abc_ic_go_search_api_material = 2131232381;
    
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131232382;
    
    public static int abc_ic_menu_cut_mtrl_alpha = 2131232383;
    
    public static int abc_ic_menu_overflow_material = 2131232384;
    
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131232385;
    
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131232386;
    
    public static int abc_ic_menu_share_mtrl_alpha = 2131232387;
    
    public static int abc_ic_search_api_material = 2131232388;
    
    public static int abc_ic_voice_search_api_material = 2131232389;
    
    public static int abc_item_background_holo_dark = 2131232390;
    
    public static int abc_item_background_holo_light = 2131232391;
    
    public static int abc_list_divider_material = 2131232392;
    
    public static int abc_list_divider_mtrl_alpha = 2131232393;
    
    public static int abc_list_focused_holo = 2131232394;
    
    public static int abc_list_longpressed_holo = 2131232395;
    
    public static int abc_list_pressed_holo_dark = 2131232396;
    
    public static int abc_list_pressed_holo_light = 2131232397;
    
    public static int abc_list_selector_background_transition_holo_dark = 2131232398;
    
    public static int abc_list_selector_background_transition_holo_light = 2131232399;
    
    public static int abc_list_selector_disabled_holo_dark = 2131232400;
    
    public static int abc_list_selector_disabled_holo_light = 2131232401;
    
    public static int abc_list_selector_holo_dark = 2131232402;
    
    public static int abc_list_selector_holo_light = 2131232403;
    
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131232404;
    
    public static int abc_popup_background_mtrl_mult = 2131232405;
    
    public static int abc_ratingbar_indicator_material = 2131232406;
    
    public static int abc_ratingbar_material = 2131232407;
    
    public static int abc_ratingbar_small_material = 2131232408;
    
    public static int abc_scrubber_control_off_mtrl_alpha = 2131232409;
    
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131232410;
    
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131232411;
    
    public static int abc_scrubber_primary_mtrl_alpha = 2131232412;
    
    public static int abc_scrubber_track_mtrl_alpha = 2131232413;
    
    public static int abc_seekbar_thumb_material = 2131232414;
    
    public static int abc_seekbar_tick_mark_material = 2131232415;
    
    public static int abc_seekbar_track_material = 2131232416;
    
    public static int abc_spinner_mtrl_am_alpha = 2131232417;
    
    public static int abc_spinner_textfield_background_material = 2131232418;
    
    public static int abc_star_black_48dp = 2131232419;
    
    public static int abc_star_half_black_48dp = 2131232420;
    
    public static int abc_switch_thumb_material = 2131232421;
    
    public static int abc_switch_track_mtrl_alpha = 2131232422;
    
    public static int abc_tab_indicator_material = 2131232423;
    
    public static int abc_tab_indicator_mtrl_alpha = 2131232424;
    
    public static int abc_text_cursor_material = 2131232425;
    
    public static int abc_text_select_handle_left_mtrl = 2131232426;
    
    public static int abc_text_select_handle_middle_mtrl = 2131232427;
    
    public static int abc_text_select_handle_right_mtrl = 2131232428;
    
    public static int abc_textfield_activated_mtrl_alpha = 2131232429;
    
    public static int abc_textfield_default_mtrl_alpha = 2131232430;
    
    public static int abc_textfield_search_activated_mtrl_alpha = 2131232431;
    
    public static int abc_textfield_search_default_mtrl_alpha = 2131232432;
    
    public static int abc_textfield_search_material = 2131232433;
    
    /**
     * Closes the first run at 2131232434; the next field jumps to 2131232535, a gap of 101.
     */
    public static int abc_vector_test = 2131232434;
    
    /**
     * Short run of two values, 2131232535 and 2131232536, followed by a gap of 276 up to
     * 2131232812.
     */
    public static int avd_hide_password = 2131232535;
    
    public static int avd_show_password = 2131232536;
    
    public static int btn_checkbox_checked_mtrl = 2131232812;
    
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131232813;
    
    /**
     * Skips 2131232814: the value goes from 2131232813 on the field above straight to 2131232815,
     * so these two checkbox fields are two apart, not one.
     */
    public static int btn_checkbox_unchecked_mtrl = 2131232815;
    
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131232816;
    
    /**
     * Another skip: 2131232816 is followed by 2131232819, leaving out 2131232817 and 2131232818;
     * the four radio fields that follow run 2131232819 to 2131232822.
     */
    public static int btn_radio_off_mtrl = 2131232819;
    
    public static int btn_radio_off_to_on_mtrl_animation = 2131232820;
    
    public static int btn_radio_on_mtrl = 2131232821;
    
    public static int btn_radio_on_to_off_mtrl_animation = 2131232822;
    
    /**
     * Five consecutive values, 2131232926 to 2131232930, after a gap of 104 from 2131232822.
     */
    public static int design_fab_background = 2131232926;
    
    public static int design_ic_visibility = 2131232927;
    
    public static int design_ic_visibility_off = 2131232928;
    
    public static int design_password_eye = 2131232929;
    
    public static int design_snackbar_background = 2131232930;
    
    /**
     * From here down to ic_search_black_24 the values come singly or in short runs: 2131233603,
     * then 2131233697 and 2131233698, then 2131233894, with gaps of dozens to hundreds between
     * them.
     */
    public static int ic_arrow_back_black_24 = 2131233603;
    
    public static int ic_clear_black_24 = 2131233697;
    
    public static int ic_clock_black_24dp = 2131233698;
    
    public static int ic_keyboard_black_24dp = 2131233894;
    
    /**
     * Run of three, 2131233908 to 2131233910, fourteen above the keyboard icon's 2131233894.
     */
    public static int ic_m3_chip_check = 2131233908;
    
    public static int ic_m3_chip_checked_circle = 2131233909;
    
    public static int ic_m3_chip_close = 2131233910;
    
    /**
     * Run of four, 2131233966 to 2131233969, after a gap of 56.
     */
    public static int ic_mtrl_checked_circle = 2131233966;
    
    public static int ic_mtrl_chip_checked_black = 2131233967;
    
    public static int ic_mtrl_chip_checked_circle = 2131233968;
    
    public static int ic_mtrl_chip_close_circle = 2131233969;
    
    /**
     * Stands alone at 2131234115; the next field, 2131235084, is 969 higher, the widest gap in the
     * class.
     */
    public static int ic_search_black_24 = 2131234115;
    
    /**
     * Eleven consecutive values from 2131235084 to 2131235094.
     */
    public static int m3_avd_hide_password = 2131235084;
    
    public static int m3_avd_show_password = 2131235085;
    
    public static int m3_bottom_sheet_drag_handle = 2131235086;
    
    public static int m3_password_eye = 2131235087;
    
    public static int m3_popupmenu_background_overlay = 2131235088;
    
    public static int m3_radiobutton_ripple = 2131235089;
    
    public static int m3_selection_control_ripple = 2131235090;
    
    public static int m3_tabs_background = 2131235091;
    
    public static int m3_tabs_line_indicator = 2131235092;
    
    public static int m3_tabs_rounded_line_indicator = 2131235093;
    
    public static int m3_tabs_transparent_background = 2131235094;
    
    /**
     * Resumes at 2131235099, so 2131235095 to 2131235098 are absent from this class, and runs for
     * ten fields to 2131235108.
     */
    public static int material_cursor_drawable = 2131235099;
    
    public static int material_ic_calendar_black_24dp = 2131235100;
    
    public static int material_ic_clear_black_24dp = 2131235101;
    
    public static int material_ic_edit_black_24dp = 2131235102;
    
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131235103;
    
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131235104;
    
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131235105;
    
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131235106;
    
    public static int material_ic_menu_arrow_down_black_24dp = 2131235107;
    
    public static int material_ic_menu_arrow_up_black_24dp = 2131235108;
    
    /**
     * Skips 2131235109, then begins a run of 37 consecutive fields ending at 2131235146 with
     * mtrl_tabs_default_indicator.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131235110;
    
    public static int mtrl_checkbox_button = 2131235111;
    
    /**
     * The checkbox fields from 2131235111 to 2131235120 sit inside that unbroken run, so their
     * order here matches the order of their values.
     */
    public static int mtrl_checkbox_button_checked_unchecked = 2131235112;
    
    public static int mtrl_checkbox_button_icon = 2131235113;
    
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131235114;
    
    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131235115;
    
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131235116;
    
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131235117;
    
    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131235118;
    
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131235119;
    
    public static int mtrl_checkbox_button_unchecked_checked = 2131235120;
    
    public static int mtrl_dialog_background = 2131235121;
    
    public static int mtrl_dropdown_arrow = 2131235122;
    
    public static int mtrl_ic_arrow_drop_down = 2131235123;
    
    public static int mtrl_ic_arrow_drop_up = 2131235124;
    
    public static int mtrl_ic_cancel = 2131235125;
    
    public static int mtrl_ic_check_mark = 2131235126;
    
    public static int mtrl_ic_checkbox_checked = 2131235127;
    
    public static int mtrl_ic_checkbox_unchecked = 2131235128;
    
    public static int mtrl_ic_error = 2131235129;
    
    public static int mtrl_ic_indeterminate = 2131235130;
    
    public static int mtrl_navigation_bar_item_background = 2131235131;
    
    public static int mtrl_popupmenu_background = 2131235132;
    
    public static int mtrl_popupmenu_background_overlay = 2131235133;
    
    /**
     * Switch thumb state combinations each get their own value, 2131235134 to 2131235143;
     * checked_pressed at 2131235136 and pressed_checked at 2131235139 are distinct fields with
     * different numbers.
     */
    public static int mtrl_switch_thumb = 2131235134;
    
    public static int mtrl_switch_thumb_checked = 2131235135;
    
    public static int mtrl_switch_thumb_checked_pressed = 2131235136;
    
    public static int mtrl_switch_thumb_checked_unchecked = 2131235137;
    
    public static int mtrl_switch_thumb_pressed = 2131235138;
    
    public static int mtrl_switch_thumb_pressed_checked = 2131235139;
    
    public static int mtrl_switch_thumb_pressed_unchecked = 2131235140;
    
    public static int mtrl_switch_thumb_unchecked = 2131235141;
    
    public static int mtrl_switch_thumb_unchecked_checked = 2131235142;
    
    public static int mtrl_switch_thumb_unchecked_pressed = 2131235143;
    
    public static int mtrl_switch_track = 2131235144;
    
    public static int mtrl_switch_track_decoration = 2131235145;
    
    public static int mtrl_tabs_default_indicator = 2131235146;
    
    /**
     * Jumps by 424 from 2131235146 and stands alone; the next field is six higher.
     */
    public static int navigation_empty_icon = 2131235570;
    
    /**
     * Eight consecutive values, 2131235576 to 2131235583.
     */
    public static int notification_action_background = 2131235576;
    
    public static int notification_bg = 2131235577;
    
    public static int notification_bg_low = 2131235578;
    
    public static int notification_bg_low_normal = 2131235579;
    
    public static int notification_bg_low_pressed = 2131235580;
    
    public static int notification_bg_normal = 2131235581;
    
    public static int notification_bg_normal_pressed = 2131235582;
    
    public static int notification_icon_background = 2131235583;
    
    /**
     * Skips 2131235584 and resumes with four consecutive values, 2131235585 to 2131235588.
     */
    public static int notification_template_icon_bg = 2131235585;
    
    public static int notification_template_icon_low_bg = 2131235586;
    
    public static int notification_tile_bg = 2131235587;
    
    public static int notify_panel_notification_icon_bg = 2131235588;
    
    /**
     * Isolated at 2131235855, 267 above the previous field and nine below the next.
     */
    public static int test_level_drawable = 2131235855;
    
    /**
     * The last two fields, 2131235864 and 2131235865, are consecutive and hold the highest values
     * in the class.
     */
    public static int tooltip_frame_dark = 2131235864;
    
    public static int tooltip_frame_light = 2131235865;
}
