/*
 * Holds named int values, one public static non-final field per name, in the same form as
 * DrawableIds. Values rise strictly down the file from 2131361941 to 2131364135, so every name has
 * its own number. The fields are not final, so they are not constant expressions. They cannot
 * appear as case labels in a switch or as annotation values, and any comparison against them reads
 * the current field value at run time.
 */
package app.res2;

/**
 * The class is final, holds only static fields and has only the implicit public constructor, so an
 * instance carries no state.
 */
public final class ViewIds {
    /**
     * base_container, base_content and base_toolbar are three consecutive values, 2131361941 to
     * 2131361943.
     */
    public static int base_container = 2131361941;
    public static int base_content = 2131361942;
    public static int base_toolbar = 2131361943;
    public static int beehive_scroll_layer = 2131361946;
    public static int beehive_title = 2131361947;
    public static int blackbox_option_btn_cancel = 2131361960;
    /**
     * Bare names such as bottom, horizontal and vertical sit in value order among the prefixed
     * ones rather than grouped together. bottom is 2131361967.
     */
    public static int bottom = 2131361967;
    public static int bottom_line = 2131361972;
    public static int bottom_shadow = 2131361973;
    public static int btn_fold_layout = 2131362041;
    public static int btn_folder = 2131362042;
    public static int check_btn = 2131362157;
    public static int controller = 2131362257;
    public static int cover = 2131362262;
    /**
     * The custom_webview_ fields form one unbroken run of twelve values, 2131362269 to 2131362280,
     * so no other name in this class falls between them.
     */
    public static int custom_webview_btn_browser_back = 2131362269;
    public static int custom_webview_btn_browser_close = 2131362270;
    public static int custom_webview_btn_browser_forward = 2131362271;
    public static int custom_webview_btn_browser_refresh = 2131362272;
    public static int custom_webview_btn_close = 2131362273;
    public static int custom_webview_btn_never = 2131362274;
    public static int custom_webview_ll_browser_bottom = 2131362275;
    public static int custom_webview_ll_notice_bottom = 2131362276;
    public static int custom_webview_ll_notice_top_line = 2131362277;
    public static int custom_webview_rl_browser_bottom = 2131362278;
    public static int custom_webview_rl_root = 2131362279;
    public static int custom_webview_wv = 2131362280;
    /**
     * The destination_beehive_ fields run 2131362324 to 2131362336 without gaps. The six btn_color
     * fields take 2131362326 to 2131362331, so colour n maps to 2131362325 plus n.
     */
    public static int destination_beehive_edit_btn_camera = 2131362324;
    public static int destination_beehive_edit_btn_close = 2131362325;
    public static int destination_beehive_edit_btn_color1 = 2131362326;
    public static int destination_beehive_edit_btn_color2 = 2131362327;
    public static int destination_beehive_edit_btn_color3 = 2131362328;
    public static int destination_beehive_edit_btn_color4 = 2131362329;
    public static int destination_beehive_edit_btn_color5 = 2131362330;
    public static int destination_beehive_edit_btn_color6 = 2131362331;
    public static int destination_beehive_edit_btn_picture = 2131362332;
    public static int destination_beehive_edit_rl_background = 2131362333;
    public static int destination_beehive_edit_v_line = 2131362334;
    public static int destination_beehive_ll_line_1 = 2131362335;
    public static int destination_beehive_ll_line_2 = 2131362336;
    /**
     * destination_display_et_name is 2131362337, and 2131362338 has no name. The destination_edit_
     * run starts at 2131362339 and goes on unbroken to 2131362360, twenty-two values.
     */
    public static int destination_display_et_name = 2131362337;
    public static int destination_edit_btn_change_destination = 2131362339;
    public static int destination_edit_btn_delete = 2131362340;
    public static int destination_edit_btn_name_clear = 2131362341;
    public static int destination_edit_btn_save = 2131362342;
    public static int destination_edit_btn_tel_clear = 2131362343;
    public static int destination_edit_et_name = 2131362344;
    public static int destination_edit_et_tel = 2131362345;
    public static int destination_edit_ib_beehive = 2131362346;
    public static int destination_edit_ib_beehive_default = 2131362347;
    public static int destination_edit_ib_beehive_system = 2131362348;
    public static int destination_edit_ib_beehive_system_icon = 2131362349;
    public static int destination_edit_ib_beehive_system_name = 2131362350;
    public static int destination_edit_label_name = 2131362351;
    public static int destination_edit_ll_bottom = 2131362352;
    public static int destination_edit_ll_contents = 2131362353;
    public static int destination_edit_rl_beehive_layout = 2131362354;
    public static int destination_edit_rl_beehive_layout_system = 2131362355;
    public static int destination_edit_rl_contents = 2131362356;
    public static int destination_edit_rl_tags = 2131362357;
    public static int destination_edit_sv = 2131362358;
    public static int destination_edit_tv_address = 2131362359;
    public static int destination_edit_tv_msg_set_tags = 2131362360;
    /**
     * The destinfo_ fields take six consecutive values, 2131362364 to 2131362369.
     */
    public static int destinfo_border = 2131362364;
    public static int destinfo_cost = 2131362365;
    public static int destinfo_distance = 2131362366;
    public static int destinfo_route = 2131362367;
    public static int destinfo_separator = 2131362368;
    public static int destinfo_time = 2131362369;
    /**
     * The dialog_error_ fields (2131362375 to 2131362385) and the dialog_navi_ fields (2131362386
     * to 2131362393) meet with no gap. Together the two prefixes cover nineteen consecutive
     * numbers.
     */
    public static int dialog_error_iv_content_topspace = 2131362375;
    public static int dialog_error_iv_dialog_topspace = 2131362376;
    public static int dialog_error_iv_kakao_friends = 2131362377;
    public static int dialog_error_iv_rei_desc = 2131362378;
    public static int dialog_error_iv_rei_title = 2131362379;
    public static int dialog_error_iv_warning = 2131362380;
    public static int dialog_error_sv_rei_layout = 2131362381;
    public static int dialog_error_tv_desc = 2131362382;
    public static int dialog_error_tv_errorcode = 2131362383;
    public static int dialog_error_tv_message = 2131362384;
    public static int dialog_error_v_line = 2131362385;
    public static int dialog_navi_btn_negative = 2131362386;
    public static int dialog_navi_btn_positive = 2131362387;
    public static int dialog_navi_fl_custom_panel = 2131362388;
    public static int dialog_navi_ll_btns_layout = 2131362389;
    public static int dialog_navi_ll_content = 2131362390;
    public static int dialog_navi_ll_rootview = 2131362391;
    public static int dialog_navi_sv = 2131362392;
    public static int dialog_navi_sv_custom = 2131362393;
    /**
     * The dialog_public_trans_error_ fields run 2131362396 to 2131362402. The four
     * dialog_time_picker fields after the styled pair run 2131362407 to 2131362410.
     */
    public static int dialog_public_trans_error_bottom_close = 2131362396;
    public static int dialog_public_trans_error_img = 2131362397;
    public static int dialog_public_trans_error_text = 2131362398;
    public static int dialog_public_trans_error_toolbar = 2131362399;
    public static int dialog_public_trans_error_toolbar_close = 2131362400;
    public static int dialog_public_trans_error_toolbar_refresh = 2131362401;
    public static int dialog_public_trans_error_tv_title = 2131362402;
    public static int dialog_styled_tv_message = 2131362405;
    public static int dialog_styled_tv_title = 2131362406;
    public static int dialog_time_picker = 2131362407;
    public static int dialog_time_picker_cancel = 2131362408;
    public static int dialog_time_picker_confirm = 2131362409;
    public static int dialog_time_picker_cont = 2131362410;
    /**
     * From here the values spread out: et_name_btn_layer is 2131362505, ninety-five above
     * dialog_time_picker_cont.
     */
    public static int et_name_btn_layer = 2131362505;
    public static int frag_more_error_report_full_iv_error_image = 2131362589;
    public static int frag_more_error_report_iv_error_report_image = 2131362590;
    public static int gradient_view = 2131362602;
    public static int horizontal = 2131362625;
    public static int info_priority = 2131362682;
    public static int layout_btn_parking_state_iv_icon = 2131362802;
    public static int layout_btn_parking_state_tv_title = 2131362803;
    /**
     * list_footer and list_headr are the adjacent pair 2131362878 and 2131362879.
     */
    public static int list_footer = 2131362878;
    public static int list_headr = 2131362879;
    public static int ll_error_view = 2131362884;
    public static int ll_network_error_view = 2131362889;
    public static int mic_img = 2131362966;
    public static int more_error_report_full_iv_close = 2131363018;
    public static int more_error_report_full_pager = 2131363019;
    public static int path_name = 2131363249;
    public static int root_layout = 2131363355;
    /**
     * The route_section_ fields are five consecutive values, 2131363388 to 2131363392. The four
     * sectioninfo_fold fields that follow are also consecutive, 2131363454 to 2131363457.
     */
    public static int route_section_card_list = 2131363388;
    public static int route_section_normal = 2131363389;
    public static int route_section_normal_landscape = 2131363390;
    public static int route_section_panning = 2131363391;
    public static int route_section_type_list = 2131363392;
    public static int sectioninfo_fold = 2131363454;
    public static int sectioninfo_fold_arrow = 2131363455;
    public static int sectioninfo_fold_border_bottom = 2131363456;
    public static int sectioninfo_fold_border_top = 2131363457;
    /**
     * The test_2d_ and test_3d_ fields form one run of twenty-eight values, 2131363574 to
     * 2131363601. Each has seven landscape fields then seven portrait fields, so the 3d block
     * starts fourteen above the 2d one. The landscape names have no underscore before the digit
     * and the portrait names do, so a name built from parts must match each spelling exactly.
     */
    public static int test_2d_landscape1_view = 2131363574;
    public static int test_2d_landscape2_view = 2131363575;
    public static int test_2d_landscape3_view = 2131363576;
    public static int test_2d_landscape4_view = 2131363577;
    public static int test_2d_landscape5_view = 2131363578;
    public static int test_2d_landscape6_view = 2131363579;
    public static int test_2d_landscape7_view = 2131363580;
    public static int test_2d_portrait_1_view = 2131363581;
    public static int test_2d_portrait_2_view = 2131363582;
    public static int test_2d_portrait_3_view = 2131363583;
    public static int test_2d_portrait_4_view = 2131363584;
    public static int test_2d_portrait_5_view = 2131363585;
    public static int test_2d_portrait_6_view = 2131363586;
    public static int test_2d_portrait_7_view = 2131363587;
    public static int test_3d_landscape1_view = 2131363588;
    public static int test_3d_landscape2_view = 2131363589;
    public static int test_3d_landscape3_view = 2131363590;
    public static int test_3d_landscape4_view = 2131363591;
    public static int test_3d_landscape5_view = 2131363592;
    public static int test_3d_landscape6_view = 2131363593;
    public static int test_3d_landscape7_view = 2131363594;
    public static int test_3d_portrait_1_view = 2131363595;
    public static int test_3d_portrait_2_view = 2131363596;
    public static int test_3d_portrait_3_view = 2131363597;
    public static int test_3d_portrait_4_view = 2131363598;
    public static int test_3d_portrait_5_view = 2131363599;
    public static int test_3d_portrait_6_view = 2131363600;
    public static int test_3d_portrait_7_view = 2131363601;
    /**
     * From test_bearing on, every remaining test_ field is consecutive: 2131363602 to 2131363664,
     * sixty-three values with no gap.
     */
    public static int test_bearing = 2131363602;
    public static int test_bearing_title = 2131363603;
    public static int test_bearing_value = 2131363604;
    public static int test_btn_tab_1 = 2131363605;
    public static int test_btn_tab_2 = 2131363606;
    public static int test_cancel_drive = 2131363607;
    public static int test_cancel_drive_btn = 2131363608;
    public static int test_cancel_drive_desc = 2131363609;
    public static int test_cancel_drive_title = 2131363610;
    public static int test_close = 2131363611;
    public static int test_long_tab = 2131363612;
    public static int test_long_tab_check = 2131363613;
    public static int test_long_tab_desc = 2131363614;
    public static int test_long_tab_title = 2131363615;
    public static int test_pos = 2131363616;
    public static int test_pos_title = 2131363617;
    public static int test_pos_value = 2131363618;
    public static int test_reset = 2131363619;
    /**
     * test_rg1 to test_rg6 are 2131363620 to 2131363625, so test_rgN is 2131363619 plus N.
     * test_reset takes 2131363619 itself, just before them.
     */
    public static int test_rg1 = 2131363620;
    public static int test_rg2 = 2131363621;
    public static int test_rg3 = 2131363622;
    public static int test_rg4 = 2131363623;
    public static int test_rg5 = 2131363624;
    public static int test_rg6 = 2131363625;
    public static int test_rg_tilt_cont = 2131363626;
    public static int test_rg_tilt_desc = 2131363627;
    public static int test_rg_tilt_title = 2131363628;
    public static int test_rg_tilt_value = 2131363629;
    public static int test_root = 2131363630;
    public static int test_scale = 2131363631;
    public static int test_scale_index = 2131363632;
    public static int test_scale_index_title = 2131363633;
    public static int test_scale_index_value = 2131363634;
    public static int test_scale_level_slider = 2131363635;
    public static int test_scale_level_title = 2131363636;
    public static int test_scale_level_value = 2131363637;
    public static int test_scale_title = 2131363638;
    public static int test_scale_value = 2131363639;
    public static int test_scroll = 2131363640;
    public static int test_scroll_tab_2 = 2131363641;
    public static int test_simul_check = 2131363642;
    public static int test_simul_cont = 2131363643;
    public static int test_simul_desc = 2131363644;
    public static int test_simul_speed = 2131363645;
    public static int test_simul_title = 2131363646;
    /**
     * Suffixes sort as text, so test_speed10 sits between test_speed1 and test_speed2. test_speed1
     * is 2131363647 and test_speed10 is 2131363648. test_speedN is 2131363647 plus N only for N
     * from 2 to 9.
     */
    public static int test_speed1 = 2131363647;
    public static int test_speed10 = 2131363648;
    public static int test_speed2 = 2131363649;
    public static int test_speed3 = 2131363650;
    public static int test_speed4 = 2131363651;
    public static int test_speed5 = 2131363652;
    public static int test_speed6 = 2131363653;
    public static int test_speed7 = 2131363654;
    public static int test_speed8 = 2131363655;
    public static int test_speed9 = 2131363656;
    public static int test_tab = 2131363657;
    public static int test_tab_1 = 2131363658;
    public static int test_tab_2 = 2131363659;
    public static int test_tilt = 2131363660;
    public static int test_tilt_title = 2131363661;
    public static int test_tilt_value = 2131363662;
    public static int test_title = 2131363663;
    public static int test_top_cont = 2131363664;
    /**
     * After test_top_cont the values jump to title_view at 2131363778. The toolbar_ fields that
     * follow are not contiguous: 2131363787 and 2131363789 fall between them with no name here.
     */
    public static int title_view = 2131363778;
    public static int toolbar_btn_left = 2131363785;
    public static int toolbar_btn_right = 2131363786;
    public static int toolbar_layout = 2131363788;
    public static int toolbar_tv_title = 2131363790;
    /**
     * The four tv_error_ fields skip 2131363900 and 2131363902, so they do not form one unbroken
     * run.
     */
    public static int tv_error_message = 2131363898;
    public static int tv_error_move_back = 2131363899;
    public static int tv_error_reload = 2131363901;
    public static int tv_error_title = 2131363903;
    public static int tv_network_reload = 2131363961;
    public static int vertical = 2131364063;
    /**
     * webview_cwv, at 2131364135, is the highest value in this class. vertical, at 2131364063, is
     * the only other field above 2131364000.
     */
    public static int webview_cwv = 2131364135;
}
