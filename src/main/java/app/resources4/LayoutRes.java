/*
 * Maps layout resource names to int ids through one public static field per layout, all in a
 * single flat class. Values rise strictly in declaration order, so no two fields share an id. Runs
 * of related names hold consecutive values. A gap between runs is a value that no field in this
 * class declares.
 */
package app.resources4;

/**
 * The fields are not final, so any code may assign a new id and every reader sees it. They are
 * also not compile-time constants, so a switch cannot use them as case labels; callers must
 * compare them with if tests.
 */
public final class LayoutRes {
    /**
     * This is the lowest value here, 2131558436. The next field jumps to 2131558440, and no field
     * in this class takes the three values in between.
     */
    public static int activity_dev_remote_config = 2131558436;
    public static int activity_home_base = 2131558440;
    public static int activity_identity_verification_navi = 2131558442;
    public static int activity_intro = 2131558443;
    /**
     * The intro layout and its _land variant are separate consecutive ids, 2131558443 and
     * 2131558444. Picking one of them is left to the caller; this class only supplies both.
     */
    public static int activity_intro_land = 2131558444;
    public static int activity_login = 2131558445;
    public static int activity_more_blackbox = 2131558447;
    public static int activity_more_dev = 2131558448;
    public static int activity_more_navi = 2131558450;
    public static int activity_more_notification_center = 2131558451;
    public static int activity_more_voice_option = 2131558452;
    public static int activity_more_widget_add = 2131558453;
    public static int activity_more_widget_setting = 2131558454;
    public static int activity_permission_guide = 2131558456;
    public static int activity_recent_destination_list = 2131558457;
    /**
     * The four appwidget entries run from 2131558473 to 2131558476. The safety drive layout and
     * its _flip variant are distinct ids, so each must be requested by its own name.
     */
    public static int appwidget_electro_charger = 2131558473;
    public static int appwidget_dortalor = 2131558474;
    public static int appwidget_safety_drive = 2131558475;
    public static int appwidget_safety_drive_flip = 2131558476;
    public static int carowner_multicall_bottomsheet = 2131558499;
    public static int cartype_toast = 2131558500;
    /**
     * These three dialog ids are not consecutive: 2131558532, 2131558535 and 2131558537. The
     * values between them belong to no field here.
     */
    public static int dialog_my_car_select = 2131558532;
    public static int dialog_user_feedback = 2131558535;
    public static int dialog_white_time_picker = 2131558537;
    public static int home_bottom_webview = 2131558572;
    public static int home_fragment = 2131558573;
    public static int item_blackbox = 2131558582;
    /**
     * The item_carowner_home entries and the multicall row take 2131558586 to 2131558598 with no
     * gap, and item_carselect continues the run at 2131558599.
     */
    public static int item_carowner_home_carinfo_loading = 2131558586;
    public static int item_carowner_home_catalog_colunm = 2131558587;
    public static int item_carowner_home_catalog_icon = 2131558588;
    public static int item_carowner_home_catalog_loading = 2131558589;
    public static int item_carowner_home_empty = 2131558590;
    public static int item_carowner_home_event_content = 2131558591;
    public static int item_carowner_home_event_loading = 2131558592;
    public static int item_carowner_home_main_content = 2131558593;
    public static int item_carowner_home_top_banner_loading = 2131558594;
    public static int item_carowner_home_top_banner_type_a = 2131558595;
    public static int item_carowner_home_top_banner_type_b = 2131558596;
    public static int item_carowner_home_top_banner_type_c = 2131558597;
    public static int item_carowner_multicall_bottomsheet = 2131558598;
    public static int item_carselect = 2131558599;
    public static int item_choice_car_info = 2131558601;
    public static int item_default_bottomsheet = 2131558603;
    /**
     * The three destination grid variants are 2131558604, 2131558605 and 2131558606. The two
     * remote config rows follow directly at 2131558607 and 2131558608.
     */
    public static int item_destination_grid = 2131558604;
    public static int item_destination_grid_check = 2131558605;
    public static int item_destination_grid_placeholder = 2131558606;
    public static int item_dev_remote_config_content = 2131558607;
    public static int item_dev_remote_config_title = 2131558608;
    public static int item_home_category = 2131558613;
    public static int item_map_layer = 2131558638;
    public static int item_map_layer_myplace_tag = 2131558639;
    public static int item_more_radiobutton = 2131558640;
    public static int item_notification = 2131558641;
    public static int item_place_list_top_content = 2131558643;
    public static int item_recent_destination = 2131558644;
    public static int item_safety_drive_content = 2131558646;
    public static int item_search_address_city = 2131558647;
    public static int item_tag_list = 2131558653;
    public static int item_tag_list_all_destination = 2131558654;
    public static int layout_base_toolbar = 2131558700;
    public static int layout_carselect_bottomsheet = 2131558703;
    public static int layout_gps_compass_view = 2131558718;
    /**
     * The three info window layouts are consecutive, 2131558720 to 2131558722.
     */
    public static int layout_info_window_route_road = 2131558720;
    public static int layout_info_window_route_time = 2131558721;
    public static int layout_info_window_route_traffic_info = 2131558722;
    /**
     * From the ad marker layout down to layout_more_widget_setting, nine fields take 2131558732 to
     * 2131558740 without a gap.
     */
    public static int layout_marker_ad = 2131558732;
    public static int layout_marker_package_item = 2131558733;
    public static int layout_marker_route_default_goal = 2131558734;
    public static int layout_marker_route_fuel = 2131558735;
    public static int layout_more_notification_center = 2131558736;
    public static int layout_more_notification_center_empty = 2131558737;
    public static int layout_more_widget_add_destination = 2131558738;
    public static int layout_more_widget_add_tag = 2131558739;
    public static int layout_more_widget_setting = 2131558740;
    public static int layout_permission_guide = 2131558742;
    public static int list_appwidget = 2131558758;
    /**
     * The three map layer layouts take 2131558765, 2131558766 and 2131558767.
     */
    public static int map_layer_bottomsheet = 2131558765;
    public static int map_layer_map_setting_fragment = 2131558766;
    public static int map_layer_myplace_tag_fragment = 2131558767;
    public static int map_tag_view = 2131558771;
    public static int marker_battery = 2131558774;
    public static int marketing_agreement_bottomsheet = 2131558783;
    /**
     * The nine more_*_activity entries run without a break from 2131558798 to 2131558806.
     */
    public static int more_carinfo_activity = 2131558798;
    public static int more_cartype_activity = 2131558799;
    public static int more_contact_activity = 2131558800;
    public static int more_error_report_activity = 2131558801;
    public static int more_error_report_detail_activity = 2131558802;
    public static int more_map_setting_activity = 2131558803;
    public static int more_myinfo_activity = 2131558804;
    public static int more_permission_activity = 2131558805;
    public static int more_terms_activity = 2131558806;
    public static int my_place_fab = 2131558840;
    /**
     * The eleven place_* entries take 2131558864 to 2131558874, one each, in name order.
     */
    public static int place_beehive_fragment = 2131558864;
    public static int place_detail_btn_layout = 2131558865;
    public static int place_list_empty = 2131558866;
    public static int place_list_fragment = 2131558867;
    public static int place_tag_add_destination_activity = 2131558868;
    public static int place_tag_change_bottomsheet = 2131558869;
    public static int place_tag_edit_activity = 2131558870;
    public static int place_tag_edit_detail_activity = 2131558871;
    public static int place_tag_edit_menu_bottomsheet = 2131558872;
    public static int place_top_layout = 2131558873;
    public static int place_webview_activity = 2131558874;
    /**
     * The seven route_result entries run from 2131558877 to 2131558883, and the address search
     * layout follows at 2131558884. For example, route_result_trip_item_dist is exactly one above
     * route_result_trip_item_bottom.
     */
    public static int route_result_fragment = 2131558877;
    public static int route_result_mode_changer = 2131558878;
    public static int route_result_time_changer = 2131558879;
    public static int route_result_trip = 2131558880;
    public static int route_result_trip_item = 2131558881;
    public static int route_result_trip_item_bottom = 2131558882;
    public static int route_result_trip_item_dist = 2131558883;
    public static int search_by_address_activity = 2131558884;
    /**
     * The three search suggestion layouts are consecutive, 2131558887 to 2131558889.
     */
    public static int search_suggestion_divide_item = 2131558887;
    public static int search_suggestion_place_item = 2131558888;
    public static int search_suggestion_text_item = 2131558889;
    public static int single_choice_dialog_list_item = 2131558893;
    public static int sms_verify_activity = 2131558894;
    public static int start_safety_drive_bottomsheet = 2131558895;
    public static int view_destination_sort_order = 2131558919;
    /**
     * From this checkbox view down to view_more_sidebtn, the values run from 2131558925 to
     * 2131558948 without a gap.
     */
    public static int view_more_checkbox = 2131558925;
    public static int view_more_copy = 2131558926;
    public static int view_more_default = 2131558927;
    public static int view_more_default_badge = 2131558928;
    public static int view_more_default_ext = 2131558929;
    public static int view_more_error_report_info = 2131558930;
    public static int view_more_error_report_item = 2131558931;
    public static int view_more_error_report_route = 2131558932;
    public static int view_more_info = 2131558933;
    public static int view_more_item_beta = 2131558934;
    public static int view_more_item_check = 2131558935;
    public static int view_more_item_fold = 2131558936;
    public static int view_more_item_normal = 2131558937;
    public static int view_more_item_seekbar = 2131558938;
    public static int view_more_item_switch = 2131558939;
    public static int view_more_item_switch_beta = 2131558940;
    public static int view_more_item_switch_push = 2131558941;
    public static int view_more_item_switch_push_more_content = 2131558942;
    public static int view_more_item_title = 2131558943;
    /**
     * The empty-state layout and its _land variant have separate ids, 2131558944 and 2131558945,
     * so a caller that wants a landscape form must name it.
     */
    public static int view_more_items_empty = 2131558944;
    public static int view_more_items_empty_land = 2131558945;
    public static int view_more_line = 2131558946;
    public static int view_more_myinfo_ext = 2131558947;
    public static int view_more_sidebtn = 2131558948;
    /**
     * Here the run skips 2131558949, which no field holds. It then continues from 2131558950 up to
     * the search bar at 2131558960.
     */
    public static int view_more_space_12 = 2131558950;
    public static int view_more_space_12_bottom_line = 2131558951;
    public static int view_more_space_8 = 2131558952;
    public static int view_more_voice_item = 2131558953;
    public static int view_more_widget_add_destination_item = 2131558954;
    public static int view_more_widget_add_tag_item = 2131558955;
    public static int view_more_widget_setting_list_item = 2131558956;
    public static int view_more_widget_setting_list_title = 2131558957;
    public static int view_more_withdraw = 2131558958;
    public static int view_route_result_grid = 2131558959;
    public static int view_search_bar = 2131558960;
    /**
     * The two webview error layouts close the class with its highest values, 2131558962 and
     * 2131558963.
     */
    public static int webview_error_layout = 2131558962;
    public static int webview_network_error_layout = 2131558963;
}
