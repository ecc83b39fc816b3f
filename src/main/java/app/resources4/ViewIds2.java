/*
 * Holds a table of named int values as public static fields of a final class with no methods.
 * Other code reads a value by field name; for example, ViewIds2.btn_back yields 2131362017. Each
 * field gets its literal when the class is initialized, which happens the first time any of its
 * static fields is read. Nothing inside the class assigns them again. The fields are not final, so
 * they are not compile-time constants. Readers load the current value at run time instead of
 * having it copied into their own class files, and no field here can serve as a switch case label.
 */
package app.resources4;

/**
 * Because no constructor is declared, the compiler supplies a public no-argument one, so the class
 * can be instantiated, though not subclassed because it is final. An instance carries no state,
 * since every field below is static and shared by the whole program through the class itself.
 * Referring to the fields as ViewIds2.name is enough.
 */
public final class ViewIds2 {
    /**
     * The values run from 2131361891 here to 2131364171 at wv_poi_detail at the end, a span of
     * 2280. Only 812 fields sit in that span, so most integers inside it belong to no field here.
     * A value therefore cannot be turned back into a field, or into its neighbour, by counting
     * from this one.
     */
    public static int ad_img_view = 2131361891;
    /**
     * Neighbours in the list are not neighbours in value: 2131361895 minus 2131361891 above is 4.
     * The three integers in between match no field in this class, so a lookup of any of them finds
     * nothing here.
     */
    public static int add_destination_layout = 2131361895;
    public static int app_bar = 2131361915;
    /**
     * This field and the two after it hold 2131361917, 2131361918 and 2131361919, each one more
     * than the last. The run stops at area_destination_around, which is 2131361921, a step of 2.
     * Stepping by one gives the next field only inside such runs.
     */
    public static int appwidget_list_view = 2131361917;
    public static int appwidget_root = 2131361918;
    public static int appwidget_setting_button = 2131361919;
    public static int area_destination_around = 2131361921;
    public static int area_fuel = 2131361922;
    /**
     * From area_fuel at 2131361922 to this field at 2131361924 the step is 2, and from here to
     * back_ic at 2131361934 it is 10. Gaps vary from field to field, so no fixed stride links
     * alphabetically adjacent names.
     */
    public static int area_scroll_disable = 2131361924;
    public static int back_ic = 2131361934;
    public static int badge_textview = 2131361936;
    public static int banner_container = 2131361938;
    /**
     * The four base_ fields hold 2131361941 through 2131361944, one apart. Their order in value
     * matches their order in name: base_container, base_content, base_toolbar,
     * base_toolbar_layout.
     */
    public static int base_container = 2131361941;
    public static int base_content = 2131361942;
    public static int base_toolbar = 2131361943;
    public static int base_toolbar_layout = 2131361944;
    public static int bg = 2131361951;
    public static int bg_bottom_sheet_scroll = 2131361952;
    public static int bg_home_app_bar = 2131361953;
    public static int bg_info = 2131361954;
    public static int bg_map_layer = 2131361955;
    public static int board_contents = 2131361962;
    public static int board_contents_bg = 2131361963;
    public static int board_contents_title = 2131361964;
    public static int board_route_result = 2131361965;
    public static int board_route_result_empty = 2131361966;
    public static int bottom_divider = 2131361971;
    public static int bottom_line = 2131361972;
    public static int bottom_shadow = 2131361973;
    public static int bottom_sheet = 2131361974;
    /**
     * The six bt_more_widget_add fields hold 2131361988 through 2131361993 in a row. The suffixes
     * _1, _2 and _3 on the line fields line up with 1990, 1991 and 1992, but this holds only
     * because of where they sit in the run. The digit is not an offset that code can add.
     */
    public static int bt_more_widget_add = 2131361988;
    public static int bt_more_widget_add_line = 2131361989;
    public static int bt_more_widget_add_line_1 = 2131361990;
    public static int bt_more_widget_add_line_2 = 2131361991;
    public static int bt_more_widget_add_line_3 = 2131361992;
    public static int bt_more_widget_add_text = 2131361993;
    /**
     * The jump from bt_more_widget_add_text at 2131361993 to this field at 2131362017 is 24, one
     * of the wider gaps in the file. Inserting a field between them needs a value inside that gap
     * to keep the list rising with its values.
     */
    public static int btn_back = 2131362017;
    public static int btn_bookmark = 2131362018;
    public static int btn_cancel = 2131362023;
    public static int btn_car_selected = 2131362024;
    public static int btn_change_address = 2131362028;
    public static int btn_change_road = 2131362029;
    public static int btn_confirm = 2131362031;
    public static int btn_drive_scheme_test = 2131362036;
    public static int btn_drive_test = 2131362037;
    public static int btn_edit = 2131362038;
    public static int btn_fuel = 2131362043;
    public static int btn_layout = 2131362046;
    public static int btn_map_layer_confirm = 2131362047;
    public static int btn_marketing_agreement_agree = 2131362048;
    public static int btn_marketing_agreement_skip = 2131362049;
    public static int btn_min_disk_size_submit = 2131362050;
    public static int btn_msg_save = 2131362051;
    public static int btn_navi = 2131362052;
    public static int btn_navi_scheme_test = 2131362053;
    public static int btn_parking = 2131362057;
    public static int btn_remote_config = 2131362061;
    public static int btn_retry = 2131362063;
    public static int btn_right = 2131362064;
    public static int btn_share = 2131362067;
    public static int btn_submit = 2131362068;
    public static int btn_tag_selected = 2131362069;
    public static int button_container = 2131362077;
    public static int car_add_btn = 2131362085;
    public static int car_add_btn_text = 2131362086;
    public static int car_info_content = 2131362087;
    public static int car_info_input_btn = 2131362088;
    public static int car_list_view = 2131362089;
    public static int car_name = 2131362090;
    public static int car_name_text = 2131362091;
    public static int car_number = 2131362092;
    public static int car_number_text = 2131362093;
    /**
     * From car_type_1 at 2131362094 to car_type_truck_weight at 2131362109, sixteen fields hold
     * sixteen consecutive values. Their order follows the names, so car_type_1_truck (2131362095)
     * falls between car_type_1 and car_type_2 rather than beside car_type_2_truck (2131362097).
     */
    public static int car_type_1 = 2131362094;
    public static int car_type_1_truck = 2131362095;
    public static int car_type_2 = 2131362096;
    public static int car_type_2_truck = 2131362097;
    public static int car_type_3 = 2131362098;
    public static int car_type_4 = 2131362099;
    public static int car_type_5 = 2131362100;
    public static int car_type_6 = 2131362101;
    public static int car_type_bike = 2131362102;
    public static int car_type_content = 2131362103;
    public static int car_type_root = 2131362104;
    public static int car_type_scroll_view = 2131362105;
    public static int car_type_truck_height = 2131362106;
    public static int car_type_truck_overweight = 2131362107;
    public static int car_type_truck_poor_loading = 2131362108;
    public static int car_type_truck_weight = 2131362109;
    /**
     * The carinfo_ group starts at 2131362119, ten above car_type_truck_weight at 2131362109. The
     * two groups are not contiguous, although their names sort next to each other.
     */
    public static int carinfo_car_number = 2131362119;
    public static int carinfo_car_type = 2131362120;
    public static int carinfo_connector_type = 2131362121;
    public static int carinfo_connector_type_bottom_line = 2131362122;
    public static int carinfo_fuel_type = 2131362123;
    public static int carinfo_hipass = 2131362124;
    public static int carinfo_hipass_bottom_line = 2131362125;
    public static int carinfo_hipass_text = 2131362126;
    public static int carinfo_sync = 2131362127;
    public static int cars_list = 2131362130;
    public static int cartype_toast_message = 2131362131;
    public static int catalog_img = 2131362134;
    public static int catalog_layout = 2131362135;
    public static int catalog_title = 2131362138;
    public static int cdl_home_contents = 2131362142;
    public static int check_all_btn = 2131362155;
    public static int checkbox_title = 2131362160;
    /**
     * Java names are case-sensitive, and uppercase letters sort before lowercase ones. That is why
     * checkbox_title_subIc (2131362161) comes before checkbox_title_text (2131362162). A reference
     * that spells it checkbox_title_subic will not compile, because no such field exists.
     */
    public static int checkbox_title_subIc = 2131362161;
    public static int checkbox_title_text = 2131362162;
    public static int checkbox_title_update = 2131362163;
    public static int cl_search_bar = 2131362169;
    public static int collapsing_toolbar = 2131362180;
    public static int compose_home_contents = 2131362184;
    public static int compose_home_contents_scroll = 2131362185;
    public static int contact_error_report = 2131362196;
    public static int contact_new_location = 2131362197;
    public static int contact_service = 2131362198;
    /**
     * container is 2131362199 and container_ad is 2131362201. A shared prefix does not make fields
     * share or derive values, and each container_ field below has its own number.
     */
    public static int container = 2131362199;
    public static int container_ad = 2131362201;
    public static int container_compass = 2131362203;
    /**
     * container_fabs_land (2131362206) and container_fabs_portrait (2131362207) are two separate
     * values. Code that picks one by orientation has to name the one it wants, since neither can
     * be derived from the other except by this step of 1, which holds only for this pair.
     */
    public static int container_fabs_land = 2131362206;
    public static int container_fabs_portrait = 2131362207;
    public static int container_fuel_menu = 2131362212;
    public static int container_gps = 2131362213;
    public static int container_home_content_top = 2131362217;
    public static int container_home_contents = 2131362218;
    public static int container_map_layer = 2131362221;
    public static int container_root = 2131362227;
    public static int container_search_bar = 2131362230;
    public static int content_view = 2131362252;
    public static int contents = 2131362253;
    /**
     * From contents at 2131362253 to this field at 2131362282 the step is 29. The cv_ fields that
     * follow are also spaced unevenly: 2282, 2285, 2286, 2290, 2292.
     */
    public static int cv_battery = 2131362282;
    public static int cv_image_map = 2131362285;
    public static int cv_map_layer = 2131362286;
    public static int cv_safe_drive = 2131362290;
    public static int cv_sky_view_map = 2131362292;
    public static int date_textview = 2131362302;
    public static int default_car_label = 2131362308;
    public static int desc_textview = 2131362313;
    public static int description = 2131362314;
    public static int destination_add_btn_layer = 2131362321;
    public static int destination_add_btn_tag_discript = 2131362322;
    public static int destination_add_btn_tag_name = 2131362323;
    public static int destination_layout = 2131362361;
    public static int destination_name_text_view = 2131362362;
    public static int dev_remote_config_rv = 2131362371;
    public static int dialog_auto_start_safety_cp = 2131362372;
    public static int dialog_auto_start_safety_tv_count = 2131362373;
    public static int dialog_public_trans_cv = 2131362394;
    public static int dialog_public_trans_error = 2131362395;
    public static int dialog_public_trans_layout = 2131362403;
    public static int dialog_public_trans_webview = 2131362404;
    public static int dialog_time_picker_cont = 2131362410;
    public static int dist_textview = 2131362419;
    public static int distance_btn = 2131362420;
    public static int divider = 2131362421;
    /**
     * divider is 2131362421 and divider2 is 2131362422, while divider_content is 2131362424,
     * skipping 2131362423. The trailing 2 is part of the name, not an index into a sequence.
     */
    public static int divider2 = 2131362422;
    public static int divider_content = 2131362424;
    public static int divider_fuel = 2131362425;
    public static int divider_horizontal = 2131362426;
    public static int divider_layout = 2131362427;
    public static int divider_vertical = 2131362429;
    public static int divider_view_more_line = 2131362430;
    public static int divider_view_more_line_2 = 2131362431;
    public static int drive_test = 2131362440;
    /**
     * The three dummy fields hold 2131362442, 2131362443 and 2131362444 in a row. Like every field
     * here, they are ordinary assignable statics with no special handling inside this class.
     */
    public static int dummy = 2131362442;
    public static int dummy_notification_bar = 2131362443;
    public static int dummy_test = 2131362444;
    public static int ed_weburl = 2131362450;
    public static int edit_btn = 2131362452;
    public static int edit_btn_container = 2131362453;
    public static int edit_btn_divider = 2131362454;
    public static int edit_tab_left_btn = 2131362456;
    public static int edit_tab_one_btn = 2131362457;
    public static int edit_tab_right_btn = 2131362458;
    public static int edit_tab_two_btn_layer = 2131362459;
    /**
     * end is 2131362464, and start, far below in the list, is 2131363502, 1038 higher. Names that
     * read as a pair are not placed together or numbered together.
     */
    public static int end = 2131362464;
    public static int error = 2131362471;
    public static int error_layout = 2131362474;
    public static int error_report_btn_select = 2131362475;
    public static int error_report_contents = 2131362476;
    public static int error_report_detail_btn = 2131362477;
    public static int error_report_detail_content = 2131362478;
    public static int error_report_detail_pager = 2131362479;
    public static int error_report_detail_type = 2131362480;
    public static int error_report_detail_type_text = 2131362481;
    public static int error_report_item_address = 2131362482;
    public static int error_report_item_checkbox = 2131362483;
    public static int error_report_item_date = 2131362484;
    public static int error_report_item_delete = 2131362485;
    public static int error_report_item_image = 2131362486;
    public static int error_report_item_location = 2131362487;
    public static int error_report_path_detail_type = 2131362488;
    public static int error_report_path_detail_type_text = 2131362489;
    public static int error_report_root = 2131362490;
    public static int error_report_route = 2131362491;
    public static int error_report_route_end_dot = 2131362492;
    public static int error_report_route_goal = 2131362493;
    public static int error_report_route_mid_dot_1 = 2131362494;
    public static int error_report_route_mid_dot_2 = 2131362495;
    public static int error_report_route_start = 2131362496;
    public static int error_report_route_start_dot = 2131362497;
    public static int error_view = 2131362498;
    public static int et_enddate = 2131362499;
    public static int et_input_address = 2131362501;
    public static int et_key = 2131362502;
    public static int et_min_disk_size = 2131362503;
    public static int et_msg = 2131362504;
    public static int et_title = 2131362507;
    public static int event_icon = 2131362508;
    public static int expand_ic = 2131362560;
    public static int expire_after = 2131362562;
    public static int fab = 2131362563;
    public static int fl_index = 2131362583;
    public static int gl_vertical = 2131362597;
    /**
     * gps_compass_view at 2131362599 and gps_compass_view_land at 2131362600 are distinct values
     * one apart. A check against one will not match the other.
     */
    public static int gps_compass_view = 2131362599;
    public static int gps_compass_view_land = 2131362600;
    public static int gps_error_text_view = 2131362601;
    public static int graph_image_view = 2131362604;
    public static int guide = 2131362610;
    public static int header_container = 2131362614;
    public static int home_fragment_search_bar_end = 2131362622;
    public static int home_fragment_search_bar_start = 2131362623;
    public static int ic_bottom_sheet_scroll = 2131362629;
    public static int ic_check = 2131362630;
    public static int ic_left = 2131362633;
    public static int ic_scroll = 2131362635;
    public static int ic_voice_badge = 2131362637;
    public static int ic_widget_del = 2131362638;
    public static int ic_widget_edit = 2131362639;
    public static int icon = 2131362640;
    public static int img_marketing_agreement = 2131362665;
    public static int info_contents = 2131362678;
    public static int info_ic = 2131362679;
    public static int info_icon = 2131362680;
    public static int info_more_info = 2131362681;
    public static int info_text = 2131362683;
    public static int info_text_desc = 2131362684;
    public static int info_text_eco = 2131362685;
    public static int intro_bg = 2131362688;
    public static int intro_guide_string = 2131362689;
    public static int intro_iv_dortalor = 2131362690;
    public static int item_blackbox_date = 2131362695;
    public static int item_blackbox_duration = 2131362696;
    public static int item_blackbox_end = 2131362697;
    public static int item_blackbox_start = 2131362698;
    public static int item_map_layer_cctv = 2131362700;
    public static int item_map_layer_my_place = 2131362701;
    public static int item_map_layer_traffic = 2131362702;
    public static int iv_add = 2131362704;
    public static int iv_arrow_right = 2131362705;
    public static int iv_bookmark = 2131362707;
    public static int iv_btn_delete_input_address = 2131362710;
    public static int iv_btn_search_input_address = 2131362711;
    public static int iv_bubble_bottom = 2131362712;
    public static int iv_bubble_shadow = 2131362713;
    public static int iv_call_icon = 2131362714;
    public static int iv_car_ins = 2131362715;
    public static int iv_category = 2131362717;
    public static int iv_compass = 2131362720;
    public static int iv_destination_around_menu = 2131362722;
    public static int iv_drop_down = 2131362726;
    public static int iv_fuel = 2131362730;
    public static int iv_fuel_menu = 2131362731;
    public static int iv_gps = 2131362732;
    public static int iv_home = 2131362733;
    public static int iv_icon = 2131362734;
    public static int iv_icon_home = 2131362735;
    public static int iv_icon_work = 2131362736;
    public static int iv_logo = 2131362738;
    public static int iv_map_layer = 2131362739;
    public static int iv_marker = 2131362740;
    public static int iv_marker_goal = 2131362742;
    public static int iv_marker_parking_pass = 2131362743;
    public static int iv_myplace_tag_tooltip = 2131362749;
    public static int iv_n_badge = 2131362750;
    public static int iv_refresh = 2131362754;
    public static int iv_root = 2131362756;
    public static int iv_safe_drive = 2131362757;
    public static int iv_search_bar_teltevio = 2131362760;
    public static int iv_title = 2131362764;
    public static int iv_work = 2131362772;
    /**
     * This field sits between iv_work (2131362772) and layout_bubble (2131362804) by value, not by
     * name. With 2131362776 it keeps the values rising down the list even though the names break
     * alphabetical order here. The field after it, at 2131362778, follows the same placement.
     */
    public static int teltevio_media_icon = 2131362776;
    public static int teltevio_mic_container = 2131362778;
    /**
     * From the field above at 2131362778 to layout_bubble at 2131362804 is 26. The layout_ fields
     * then climb with uneven steps, for example 2804, 2805, 2811, 2812, 2814.
     */
    public static int layout_bubble = 2131362804;
    public static int layout_car_insurance = 2131362805;
    public static int layout_gps_error = 2131362811;
    public static int layout_home = 2131362812;
    public static int layout_more_notification_center = 2131362814;
    public static int layout_more_notification_center_empty = 2131362815;
    public static int layout_more_widget_add_destination = 2131362816;
    public static int layout_more_widget_add_tag = 2131362817;
    public static int layout_network_error = 2131362819;
    public static int layout_permission_bluetooth = 2131362824;
    public static int layout_permission_guide = 2131362825;
    public static int layout_permission_notification = 2131362826;
    public static int layout_permission_storage = 2131362827;
    public static int layout_progress = 2131362828;
    public static int layout_recent_destination = 2131362830;
    public static int layout_success = 2131362838;
    public static int layout_text = 2131362840;
    public static int layout_widget_add_destinations = 2131362846;
    public static int layout_widget_add_tags = 2131362847;
    public static int layout_work = 2131362848;
    public static int left_ic = 2131362851;
    public static int left_ic_container = 2131362852;
    public static int left_imageview = 2131362853;
    public static int line_under_notification = 2131362866;
    public static int linear_cotainer = 2131362868;
    public static int list_appwidget_ll_dest = 2131362872;
    public static int list_appwidget_ll_msg = 2131362873;
    public static int list_appwidget_rl_destination_info = 2131362874;
    public static int list_appwidget_tv_destination = 2131362875;
    public static int list_appwidget_tv_layout = 2131362876;
    public static int list_appwidget_tv_time = 2131362877;
    public static int ll_battery_container = 2131362882;
    public static int ll_call_container = 2131362883;
    public static int ll_error_view = 2131362884;
    public static int ll_network_error_view = 2131362889;
    public static int ll_tag_list = 2131362890;
    public static int loading_view = 2131362892;
    public static int login_btn_kakako = 2131362894;
    public static int login_btn_kakako_input_id = 2131362895;
    public static int logo_image_view = 2131362897;
    public static int logo_text_view = 2131362898;
    public static int map_btn_edit = 2131362903;
    public static int map_layer_disable_check_view = 2131362904;
    public static int map_setting_cloud = 2131362909;
    public static int map_setting_content = 2131362910;
    public static int map_setting_download = 2131362911;
    public static int map_setting_more_info = 2131362912;
    public static int map_setting_option_delete = 2131362913;
    public static int marker_road_name = 2131362915;
    public static int marker_road_space = 2131362916;
    /**
     * message is 2131362964 and message_text_view is 2131362965. Code that needs one must not
     * reach for the other, because the two are unrelated values despite the shared prefix.
     */
    public static int message = 2131362964;
    public static int message_text_view = 2131362965;
    public static int mic_img_btn = 2131362967;
    public static int mode_bg = 2131362970;
    public static int mode_board_ic = 2131362971;
    public static int mode_map_ic = 2131362972;
    public static int mode_select_bg = 2131362973;
    public static int more_blackbox_capacity = 2131362980;
    public static int more_blackbox_cont = 2131362981;
    public static int more_blackbox_delete = 2131362982;
    public static int more_blackbox_delete_btn_cont = 2131362983;
    public static int more_blackbox_delete_cont = 2131362984;
    public static int more_blackbox_delete_ic = 2131362985;
    public static int more_blackbox_desc = 2131362986;
    public static int more_blackbox_desc_cont = 2131362987;
    public static int more_blackbox_desc_ic = 2131362988;
    public static int more_blackbox_line2 = 2131362989;
    public static int more_blackbox_line3 = 2131362990;
    public static int more_blackbox_list = 2131362991;
    public static int more_blackbox_list_barrier = 2131362992;
    public static int more_blackbox_list_cont = 2131362993;
    public static int more_blackbox_list_line = 2131362994;
    public static int more_blackbox_list_text = 2131362995;
    public static int more_blackbox_onoff = 2131362996;
    public static int more_blackbox_size = 2131362997;
    public static int more_blackbox_voice = 2131362998;
    /**
     * The more_ block begins at 2131362999. The next field crosses to 2131363000, and the block
     * runs without gaps through more_default_text at 2131363017, 19 values in all.
     */
    public static int more_bottom_space_version_text = 2131362999;
    public static int more_change_btn = 2131363000;
    public static int more_checkbox_desc_text = 2131363001;
    public static int more_copy_btn = 2131363002;
    public static int more_copy_ic = 2131363003;
    public static int more_copy_subText = 2131363004;
    public static int more_copy_text = 2131363005;
    public static int more_default_badge = 2131363006;
    public static int more_default_badge_dot = 2131363007;
    public static int more_default_badge_ic = 2131363008;
    public static int more_default_badge_subIc = 2131363009;
    public static int more_default_badge_subText = 2131363010;
    public static int more_default_badge_text = 2131363011;
    public static int more_default_dot = 2131363012;
    public static int more_default_guideText = 2131363013;
    public static int more_default_ic = 2131363014;
    public static int more_default_subIc = 2131363015;
    public static int more_default_subText = 2131363016;
    public static int more_default_text = 2131363017;
    /**
     * Here the step from more_default_text (2131363017) is 3. From this field (2131363020) through
     * more_widget_setting_period_info (2131363140), 121 fields hold 121 consecutive values, the
     * longest unbroken run in the file.
     */
    public static int more_item_beta_beta = 2131363020;
    public static int more_item_beta_dot = 2131363021;
    public static int more_item_beta_ic = 2131363022;
    public static int more_item_beta_subIc = 2131363023;
    public static int more_item_beta_subText = 2131363024;
    public static int more_item_beta_text = 2131363025;
    public static int more_item_check = 2131363026;
    public static int more_item_desc = 2131363027;
    public static int more_item_fold_line_bottom = 2131363028;
    public static int more_item_fold_line_top = 2131363029;
    public static int more_item_fold_root = 2131363030;
    public static int more_item_line_bottom = 2131363031;
    public static int more_item_normal_arrow = 2131363032;
    public static int more_item_normal_dot = 2131363033;
    public static int more_item_normal_guide_text = 2131363034;
    public static int more_item_normal_line_bottom = 2131363035;
    public static int more_item_normal_root = 2131363036;
    public static int more_item_root = 2131363037;
    /**
     * The name more_item_seekba_line_bottom is spelled here without the trailing r that
     * more_item_seekbar carries. A reference must match this exact spelling, and its value
     * 2131363038 differs from more_item_seekbar at 2131363039.
     */
    public static int more_item_seekba_line_bottom = 2131363038;
    public static int more_item_seekbar = 2131363039;
    public static int more_item_seekbar_root = 2131363040;
    public static int more_item_switch_onoff = 2131363041;
    public static int more_item_switch_root = 2131363042;
    public static int more_item_switch_sub2_text = 2131363043;
    /**
     * more_item_switch_sub_text (2131363044) and more_item_switch_subtext (2131363045) differ only
     * by an underscore yet hold different values. Swapping them compiles without error and reads
     * the wrong number. The underscore sorts before t in character order, which is why this one
     * comes first.
     */
    public static int more_item_switch_sub_text = 2131363044;
    public static int more_item_switch_subtext = 2131363045;
    public static int more_item_switch_text = 2131363046;
    public static int more_item_title = 2131363047;
    public static int more_item_title_root = 2131363048;
    public static int more_item_title_text = 2131363049;
    public static int more_line2 = 2131363050;
    public static int more_line3 = 2131363051;
    public static int more_line4 = 2131363052;
    public static int more_line5 = 2131363053;
    public static int more_map_info = 2131363054;
    public static int more_myinfo_email = 2131363055;
    public static int more_myinfo_img = 2131363056;
    public static int more_myinfo_name = 2131363057;
    /**
     * The more_navi_ fields from here to more_navi_traffic_title hold 2131363058 through
     * 2131363087, thirty values one apart. They lie within the 121-field run that starts at
     * more_item_beta_beta.
     */
    public static int more_navi_cits_guide = 2131363058;
    public static int more_navi_device_volume = 2131363059;
    public static int more_navi_drive_blackbox = 2131363060;
    public static int more_navi_drive_icon = 2131363061;
    public static int more_navi_drive_insurance_mode = 2131363062;
    public static int more_navi_drive_night = 2131363063;
    public static int more_navi_drive_safety_mode = 2131363064;
    public static int more_navi_drive_screen = 2131363065;
    public static int more_navi_drive_simul_speed = 2131363066;
    public static int more_navi_drive_theme = 2131363067;
    public static int more_navi_drive_title = 2131363068;
    public static int more_navi_drive_widget = 2131363069;
    public static int more_navi_map_building_3d = 2131363070;
    public static int more_navi_map_camera_mode = 2131363071;
    public static int more_navi_map_font_size = 2131363072;
    public static int more_navi_map_scale = 2131363073;
    public static int more_navi_map_title = 2131363074;
    public static int more_navi_route_traffic_display_auto_detect = 2131363075;
    public static int more_navi_sound_title = 2131363076;
    public static int more_navi_sound_voice = 2131363077;
    public static int more_navi_sound_volume = 2131363078;
    public static int more_navi_sound_volume_option = 2131363079;
    public static int more_navi_traffic_auto_detect = 2131363080;
    public static int more_navi_traffic_center_guidance = 2131363081;
    public static int more_navi_traffic_highway = 2131363082;
    public static int more_navi_traffic_jcimg = 2131363083;
    public static int more_navi_traffic_multiroute = 2131363084;
    public static int more_navi_traffic_show_direction = 2131363085;
    public static int more_navi_traffic_show_mapmove = 2131363086;
    public static int more_navi_traffic_title = 2131363087;
    public static int more_route_content = 2131363088;
    /**
     * The four more_voice_*_title fields hold 2131363089 to 2131363092. The more_voice_option_
     * fields then carry on without a gap from 2131363093 to 2131363127, so the voice group spans
     * 39 consecutive values.
     */
    public static int more_voice_caution_title = 2131363089;
    public static int more_voice_direction_info_title = 2131363090;
    public static int more_voice_etc_crackdown_title = 2131363091;
    public static int more_voice_facilities_and_info_title = 2131363092;
    public static int more_voice_option_accident = 2131363093;
    public static int more_voice_option_alert = 2131363094;
    public static int more_voice_option_animal = 2131363095;
    public static int more_voice_option_bump = 2131363096;
    public static int more_voice_option_bus_lane = 2131363097;
    public static int more_voice_option_caution_fold_group = 2131363098;
    public static int more_voice_option_child = 2131363099;
    public static int more_voice_option_cutting = 2131363100;
    public static int more_voice_option_deignated_lane = 2131363101;
    public static int more_voice_option_delete = 2131363102;
    public static int more_voice_option_delete_cont = 2131363103;
    public static int more_voice_option_delete_desc = 2131363104;
    public static int more_voice_option_delete_ic = 2131363105;
    public static int more_voice_option_direction = 2131363106;
    public static int more_voice_option_direction_info_fold_group = 2131363107;
    public static int more_voice_option_ducking = 2131363108;
    public static int more_voice_option_etc_crackdown_fold_group = 2131363109;
    public static int more_voice_option_facilities_and_info_fold_group = 2131363110;
    public static int more_voice_option_fee = 2131363111;
    public static int more_voice_option_fog = 2131363112;
    public static int more_voice_option_frozen_road = 2131363113;
    public static int more_voice_option_hipass = 2131363114;
    public static int more_voice_option_line = 2131363115;
    /**
     * more_voice_option_minimum_mode is 2131363116, placed by name between more_voice_option_line
     * (2131363115) and more_voice_option_over_speed (2131363117). Alphabetical position, not any
     * grouping of options, decides where a field's number falls in this run.
     */
    public static int more_voice_option_minimum_mode = 2131363116;
    public static int more_voice_option_over_speed = 2131363117;
    public static int more_voice_option_over_speed_title = 2131363118;
    public static int more_voice_option_parking_and_stop = 2131363119;
    public static int more_voice_option_sa = 2131363120;
    public static int more_voice_option_safety_belt = 2131363121;
    public static int more_voice_option_sharp_turn = 2131363122;
    public static int more_voice_option_shoulder = 2131363123;
    public static int more_voice_option_sleep = 2131363124;
    public static int more_voice_option_steep = 2131363125;
    public static int more_voice_option_train = 2131363126;
    public static int more_voice_option_vds = 2131363127;
    public static int more_widget_add_sort_option = 2131363128;
    public static int more_widget_btn_add = 2131363129;
    public static int more_widget_btn_add_line = 2131363130;
    public static int more_widget_btn_add_text = 2131363131;
    public static int more_widget_setting = 2131363132;
    public static int more_widget_setting_count_info = 2131363133;
    public static int more_widget_setting_empty = 2131363134;
    public static int more_widget_setting_empty_land = 2131363135;
    public static int more_widget_setting_list = 2131363136;
    public static int more_widget_setting_list_item = 2131363137;
    public static int more_widget_setting_list_title = 2131363138;
    public static int more_widget_setting_period = 2131363139;
    public static int more_widget_setting_period_info = 2131363140;
    /**
     * The long run ends at 2131363140, and this field is 2131363142, a step of 2. The myinfo_
     * fields below start at 2131363172, a further 30 higher.
     */
    public static int motion_logo = 2131363142;
    public static int myinfo_client_number = 2131363172;
    public static int myinfo_ext = 2131363173;
    public static int myinfo_logout = 2131363174;
    public static int myinfo_phone_num = 2131363175;
    public static int myinfo_withdraw = 2131363176;
    public static int name = 2131363177;
    public static int name_btn = 2131363178;
    public static int net_error_layout = 2131363189;
    public static int network_error_text_view = 2131363190;
    public static int new_tag = 2131363195;
    public static int now_go_text_view = 2131363204;
    public static int ns_scroll = 2131363206;
    public static int nsv_content = 2131363207;
    /**
     * The period_ values follow the names, not first to fourth. period_first is 2131363254,
     * period_fourth 2131363255, period_second 2131363256 and period_third 2131363257. Code that
     * treats them as an ordered sequence must list them explicitly rather than sort by value.
     */
    public static int period_first_text_view = 2131363254;
    public static int period_fourth_text_view = 2131363255;
    public static int period_second_text_view = 2131363256;
    public static int period_third_text_view = 2131363257;
    /**
     * From permission_activity at 2131363258 through phone_number_container at 2131363295, 38
     * fields hold 38 consecutive values. This covers the whole permission_guide_ subgroup
     * (2131363262 to 2131363287) and the permission_ fields after it.
     */
    public static int permission_activity = 2131363258;
    public static int permission_address_book = 2131363259;
    public static int permission_bluetooth = 2131363260;
    public static int permission_camera = 2131363261;
    public static int permission_guide_btn_check = 2131363262;
    public static int permission_guide_iv_bluetooth = 2131363263;
    public static int permission_guide_iv_camera = 2131363264;
    public static int permission_guide_iv_contacts = 2131363265;
    public static int permission_guide_iv_location = 2131363266;
    public static int permission_guide_iv_logo = 2131363267;
    public static int permission_guide_iv_mic = 2131363268;
    public static int permission_guide_iv_notification = 2131363269;
    public static int permission_guide_iv_overlay = 2131363270;
    public static int permission_guide_iv_phone = 2131363271;
    public static int permission_guide_iv_physical = 2131363272;
    public static int permission_guide_iv_storage = 2131363273;
    public static int permission_guide_rl_content = 2131363274;
    public static int permission_guide_tv_bluetooth = 2131363275;
    public static int permission_guide_tv_camera = 2131363276;
    public static int permission_guide_tv_camera_desc = 2131363277;
    public static int permission_guide_tv_contacts = 2131363278;
    public static int permission_guide_tv_location = 2131363279;
    public static int permission_guide_tv_message = 2131363280;
    public static int permission_guide_tv_mic = 2131363281;
    public static int permission_guide_tv_notification = 2131363282;
    public static int permission_guide_tv_overlay = 2131363283;
    public static int permission_guide_tv_phone = 2131363284;
    public static int permission_guide_tv_physical = 2131363285;
    public static int permission_guide_tv_storage = 2131363286;
    public static int permission_guide_v_line = 2131363287;
    public static int permission_location = 2131363288;
    public static int permission_mic = 2131363289;
    public static int permission_notification = 2131363290;
    public static int permission_overlay = 2131363291;
    public static int permission_phone = 2131363292;
    public static int permission_storage = 2131363293;
    public static int phone_number = 2131363294;
    public static int phone_number_container = 2131363295;
    /**
     * The place_ fields start at 2131363303, 8 above phone_number_container at 2131363295. They
     * then run one apart to placeholder_ic at 2131363310.
     */
    public static int place_all_layer = 2131363303;
    public static int place_beehive_view = 2131363304;
    public static int place_list_empty_view = 2131363305;
    public static int place_list_filter_layout = 2131363306;
    public static int place_list_recycler_view = 2131363307;
    public static int place_tag_add_filter = 2131363308;
    public static int place_top_layout = 2131363309;
    public static int placeholder_ic = 2131363310;
    public static int progress_bar = 2131363323;
    public static int progress_refresh = 2131363327;
    public static int radio_item = 2131363332;
    public static int recent_btn = 2131363334;
    public static int refresh_fab = 2131363338;
    public static int refresh_image_view = 2131363339;
    public static int refresh_progress_bar = 2131363340;
    public static int refresh_setting_layout = 2131363341;
    public static int remove_btn = 2131363342;
    public static int request = 2131363344;
    public static int rg_change_address = 2131363348;
    public static int root_container = 2131363354;
    public static int root_layout = 2131363355;
    public static int root_view = 2131363356;
    /**
     * The route_result_ fields from here to route_result_trip_landscape hold 2131363358 through
     * 2131363387, thirty consecutive values. Each _landscape variant has its own number one step
     * from its neighbour, for example route_result_mode_map at 2131363369 and
     * route_result_mode_map_landscape at 2131363370.
     */
    public static int route_result_board_dimmed = 2131363358;
    public static int route_result_board_hide = 2131363359;
    public static int route_result_board_show = 2131363360;
    public static int route_result_landscape_bg = 2131363361;
    public static int route_result_mode_board = 2131363362;
    public static int route_result_mode_board_hide = 2131363363;
    public static int route_result_mode_board_landscape = 2131363364;
    public static int route_result_mode_board_landscape_hide = 2131363365;
    public static int route_result_mode_hide = 2131363366;
    public static int route_result_mode_hide_right = 2131363367;
    public static int route_result_mode_hide_right_landscape = 2131363368;
    public static int route_result_mode_map = 2131363369;
    public static int route_result_mode_map_landscape = 2131363370;
    public static int route_result_screen = 2131363371;
    public static int route_result_time_changer = 2131363372;
    public static int route_result_time_changer_expand = 2131363373;
    public static int route_result_time_changer_expand_landscape = 2131363374;
    public static int route_result_time_changer_hide = 2131363375;
    public static int route_result_time_changer_hide_landscape = 2131363376;
    public static int route_result_time_changer_hide_left = 2131363377;
    public static int route_result_time_changer_hide_left_landscape = 2131363378;
    public static int route_result_time_changer_hide_up = 2131363379;
    public static int route_result_time_changer_landscape = 2131363380;
    public static int route_result_trip = 2131363381;
    public static int route_result_trip_board = 2131363382;
    public static int route_result_trip_collapsed = 2131363383;
    public static int route_result_trip_expand = 2131363384;
    public static int route_result_trip_expand_landscape = 2131363385;
    public static int route_result_trip_hide_left_landscape = 2131363386;
    public static int route_result_trip_landscape = 2131363387;
    /**
     * From route_result_trip_landscape (2131363387) to this field (2131363401) the step is 14. The
     * rv_ fields after it skip values too: 3401, 3403, 3404, 3405, 3412.
     */
    public static int rv_home_category = 2131363401;
    public static int rv_more_widget_destinations = 2131363403;
    public static int rv_more_widget_tags = 2131363404;
    public static int rv_notifications = 2131363405;
    public static int rv_search_address_list = 2131363412;
    public static int scroll_bar = 2131363430;
    public static int scroll_view = 2131363431;
    public static int search_bar = 2131363434;
    public static int search_marker_badge = 2131363440;
    public static int search_marker_cont = 2131363441;
    public static int search_marker_image = 2131363442;
    public static int search_marker_image_bg = 2131363443;
    public static int search_marker_info = 2131363444;
    public static int search_marker_parking_img = 2131363445;
    public static int search_marker_parking_img_selected = 2131363446;
    public static int search_marker_text = 2131363448;
    public static int search_marker_text2 = 2131363449;
    public static int search_term_textview = 2131363452;
    public static int setting_image_view = 2131363461;
    public static int sort_order_view = 2131363479;
    public static int start = 2131363502;
    public static int submit = 2131363515;
    /**
     * submit is 2131363515 and submit_land is 2131363517, two apart. The integer between them is
     * held by no field here, so landscape pairs do not share a fixed offset.
     */
    public static int submit_land = 2131363517;
    public static int sw_devmode = 2131363523;
    public static int sw_enable = 2131363524;
    public static int symbol_layout = 2131363533;
    public static int tab_edit_dialog_recycler_view = 2131363536;
    public static int tab_edit_dialog_top = 2131363537;
    public static int tag_add_recycler_view = 2131363544;
    public static int tag_change_btn = 2131363545;
    public static int tag_detail_recycler_view = 2131363546;
    public static int tag_edit_page = 2131363547;
    public static int tag_edit_recycler_view = 2131363548;
    public static int tag_menu_delete = 2131363549;
    public static int tag_menu_rename = 2131363550;
    public static int tag_menu_share = 2131363551;
    public static int tail_left_bottom = 2131363562;
    public static int tail_left_top = 2131363563;
    public static int tail_right_bottom = 2131363564;
    public static int tail_right_top = 2131363565;
    /**
     * The eight terms_ fields hold 2131363566 through 2131363573 in a row, in the alphabetical
     * order of their suffixes.
     */
    public static int terms_ad = 2131363566;
    public static int terms_business_navi = 2131363567;
    public static int terms_caution = 2131363568;
    public static int terms_gps = 2131363569;
    public static int terms_opensource = 2131363570;
    public static int terms_permission = 2131363571;
    public static int terms_personal = 2131363572;
    public static int terms_service = 2131363573;
    /**
     * From terms_service at 2131363573 to this field at 2131363688 is 115, and the next field,
     * time_change_bg, is 67 further at 2131363755. These two steps are the widest in the latter
     * half of the file.
     */
    public static int text_contents = 2131363688;
    public static int time_change_bg = 2131363755;
    public static int time_change_ic = 2131363756;
    public static int time_change_text = 2131363757;
    public static int time_desc_text_view = 2131363758;
    /**
     * As with period_, the time_ text-view fields follow name order: time_first 2131363760,
     * time_fourth 2131363761, then time_picker 2131363764 between them and time_second 2131363765
     * and time_third 2131363766.
     */
    public static int time_first_text_view = 2131363760;
    public static int time_fourth_text_view = 2131363761;
    public static int time_picker = 2131363764;
    public static int time_second_text_view = 2131363765;
    public static int time_third_text_view = 2131363766;
    public static int title_text = 2131363774;
    public static int title_textview = 2131363775;
    public static int title_textview_container = 2131363776;
    public static int title_tv_left_deco = 2131363777;
    public static int title_webview = 2131363779;
    public static int tl_map_layer = 2131363781;
    public static int toolbar = 2131363784;
    public static int toolbar_btn_left = 2131363785;
    public static int toolbar_btn_right = 2131363786;
    public static int toolbar_btn_right_text = 2131363787;
    public static int toolbar_tv_title = 2131363790;
    public static int toolbar_tv_title_descript = 2131363791;
    public static int toolbar_tv_title_layout = 2131363792;
    public static int top_band = 2131363796;
    public static int top_banner_arrow = 2131363797;
    public static int top_banner_left = 2131363798;
    public static int top_banner_left_discript = 2131363799;
    public static int top_banner_left_icon = 2131363800;
    public static int top_banner_left_title = 2131363801;
    public static int top_banner_right = 2131363802;
    public static int top_banner_right_discript = 2131363803;
    public static int top_banner_right_icon = 2131363804;
    public static int top_banner_right_title = 2131363805;
    public static int top_banner_top = 2131363806;
    public static int top_banner_top_icon = 2131363807;
    public static int top_banner_top_text = 2131363808;
    public static int top_line = 2131363809;
    public static int top_title_layout = 2131363810;
    /**
     * The trip_ fields from here to trip_view_root hold 2131363821 through 2131363842, 22
     * consecutive values. The next field, tv_add, is 2131363844.
     */
    public static int trip_bg = 2131363821;
    public static int trip_end_name = 2131363822;
    public static int trip_expand_handle = 2131363823;
    public static int trip_expand_left_ic = 2131363824;
    public static int trip_expand_right_ic = 2131363825;
    public static int trip_handle = 2131363826;
    public static int trip_item_action = 2131363827;
    public static int trip_item_bottom_action = 2131363828;
    public static int trip_item_bottom_ic = 2131363829;
    public static int trip_item_bottom_name = 2131363830;
    public static int trip_item_dist = 2131363831;
    public static int trip_item_dist_bar = 2131363832;
    public static int trip_item_dist_distance = 2131363833;
    public static int trip_item_dist_ic = 2131363834;
    public static int trip_item_dist_time = 2131363835;
    public static int trip_item_handle = 2131363836;
    public static int trip_item_ic = 2131363837;
    public static int trip_item_name = 2131363838;
    public static int trip_list = 2131363839;
    public static int trip_start_name = 2131363840;
    public static int trip_via_ic = 2131363841;
    public static int trip_view_root = 2131363842;
    public static int tv_add = 2131363844;
    public static int tv_badge_gray = 2131363848;
    public static int tv_badge_red = 2131363849;
    public static int tv_battery = 2131363855;
    public static int tv_car_ins = 2131363872;
    public static int tv_category = 2131363876;
    public static int tv_category_city = 2131363877;
    public static int tv_category_country = 2131363878;
    public static int tv_category_dong = 2131363879;
    public static int tv_container = 2131363881;
    /**
     * tv_debug_bulid_name is the exact spelling a reader must use, with value 2131363884. No field
     * named with the letters in another order exists here.
     */
    public static int tv_debug_bulid_name = 2131363884;
    /**
     * tv_des (2131363887) and tv_desc (2131363888) differ by one letter and one in value. A typo
     * between them compiles and silently selects the other field.
     */
    public static int tv_des = 2131363887;
    public static int tv_desc = 2131363888;
    public static int tv_destination_around = 2131363889;
    public static int tv_dist = 2131363895;
    public static int tv_error_message = 2131363898;
    public static int tv_error_title = 2131363903;
    public static int tv_eta_home = 2131363904;
    public static int tv_eta_work = 2131363905;
    public static int tv_floating_banner = 2131363910;
    public static int tv_fuel = 2131363911;
    public static int tv_fuel_tag = 2131363912;
    public static int tv_graph_error = 2131363913;
    public static int tv_home = 2131363918;
    public static int tv_image_text = 2131363919;
    public static int tv_index = 2131363920;
    public static int tv_info = 2131363921;
    public static int tv_item_address = 2131363923;
    public static int tv_item_name = 2131363924;
    public static int tv_last_update_success_time = 2131363927;
    public static int tv_last_update_time = 2131363928;
    public static int tv_map_layer = 2131363931;
    public static int tv_map_layer_top_discript = 2131363932;
    public static int tv_marketing_agreement_detail = 2131363936;
    public static int tv_marketing_agreement_msg = 2131363937;
    public static int tv_min_disk_size = 2131363942;
    public static int tv_more_item_normal_arrow = 2131363943;
    public static int tv_more_item_normal_text = 2131363944;
    public static int tv_more_item_seekbar_text = 2131363945;
    public static int tv_more_item_seekbar_value = 2131363946;
    public static int tv_more_item_switch_text = 2131363947;
    public static int tv_name = 2131363949;
    public static int tv_noti_message = 2131363965;
    public static int tv_noti_time = 2131363966;
    public static int tv_recent_destination = 2131363976;
    public static int tv_register_home = 2131363983;
    public static int tv_register_work = 2131363986;
    public static int tv_safe_drive = 2131363988;
    public static int tv_search_bar = 2131363990;
    public static int tv_sky_view_text = 2131363993;
    public static int tv_status = 2131363994;
    public static int tv_tag_count = 2131363999;
    public static int tv_tag_name = 2131364000;
    public static int tv_time = 2131364001;
    public static int tv_title = 2131364003;
    public static int tv_title_home = 2131364006;
    public static int tv_title_work = 2131364007;
    public static int tv_work = 2131364026;
    /**
     * uncheck_all_btn is 2131364030 while check_all_btn is 2131362155, 1875 lower. Fields whose
     * names mirror each other are numbered by alphabetical position, so their values are far
     * apart.
     */
    public static int uncheck_all_btn = 2131364030;
    public static int v_desc_divide = 2131364044;
    public static int v_devide_line = 2131364045;
    public static int v_dim = 2131364046;
    public static int v_divide = 2131364047;
    public static int v_end_name_gradient = 2131364048;
    public static int v_floating_banner_shadow = 2131364049;
    public static int v_last_divide = 2131364050;
    public static int v_map_dim = 2131364051;
    public static int v_recyclerview_top_margin = 2131364053;
    public static int v_search_bar_shadow = 2131364054;
    public static int v_start_name_gradient = 2131364055;
    public static int v_tab_divide_line = 2131364056;
    public static int verification_code = 2131364061;
    public static int verification_code_layout = 2131364062;
    public static int vg_adress_filter_layout = 2131364068;
    public static int vg_category_bg = 2131364069;
    public static int vg_dong_name_filter_layout = 2131364071;
    public static int vg_input_address_layout = 2131364073;
    public static int vg_map_type_layout = 2131364074;
    public static int vg_search_tab = 2131364075;
    public static int vg_tag_add_btn = 2131364076;
    public static int vg_type_a = 2131364077;
    public static int vg_type_b = 2131364078;
    /**
     * The view_more_ fields from here to view_more_line_divider hold 2131364095 through
     * 2131364105, eleven values one apart. The _land_ fields sit between the others by name.
     */
    public static int view_more_items_empty_container = 2131364095;
    public static int view_more_items_empty_desc = 2131364096;
    public static int view_more_items_empty_img = 2131364097;
    public static int view_more_items_empty_land_container = 2131364098;
    public static int view_more_items_empty_land_desc = 2131364099;
    public static int view_more_items_empty_land_img = 2131364100;
    public static int view_more_items_empty_land_title = 2131364101;
    public static int view_more_items_empty_title = 2131364102;
    public static int view_more_line_1 = 2131364103;
    public static int view_more_line_2 = 2131364104;
    public static int view_more_line_divider = 2131364105;
    /**
     * vp_map_layer is 2131364116, 11 above view_more_line_divider. The following webview at
     * 2131364133 and withdraw_text at 2131364162 continue the widening steps near the end.
     */
    public static int vp_map_layer = 2131364116;
    public static int webview = 2131364133;
    public static int withdraw_text = 2131364162;
    public static int wv_identity = 2131364170;
    /**
     * This last field holds 2131364171, one above wv_identity. Integer.MAX_VALUE is 2147483647, so
     * every value in the class is a positive int, and this one sits 16119476 below that limit.
     */
    public static int wv_poi_detail = 2131364171;
}
