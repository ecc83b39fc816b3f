/*
 * Holds one table of named int ids: each public static field is set either to a fixed literal or,
 * for nine names, to the same-named field of R.string, which resolves to the R class of this
 * package because nothing is imported. There are no methods, so callers read and write the fields
 * directly. No field is final, so none is a compile-time constant, every read fetches the current
 * value, and any code may reassign one. The first read of any field initializes the class, running
 * every initializer in listing order, the R.string copies included.
 */
package app.resources4;

/**
 * Final, so it cannot be subclassed; with no constructor declared, Java adds a public no-argument
 * one, but an instance carries nothing because every field is static. Read from top to bottom,
 * each literal is larger than the literal above it, so no literal value appears twice. The listing
 * follows that value order rather than strict name order: the more_blackbox_teltevio_setting_
 * fields come ahead of more_blackbox_list because their values are lower. The nine R.string copies
 * sit at their names' alphabetical places and take no slot in the numeric sequence.
 */
public final class StringResourceIds {
    /**
     * The add_ fields take six consecutive values, 2131886111 through 2131886116, one per field in
     * listing order, so add_place is add_car plus 5. Because the field is static but not final, it
     * is not a constant expression, so switch case labels and annotation elements cannot use it,
     * and code that compares against it reads it at run time.
     */
    public static int add_car = 2131886111;
    public static int add_carinfo = 2131886112;
    public static int add_carinfo_content_discript = 2131886113;
    public static int add_carinfo_content_title = 2131886114;
    public static int add_carinfo_discript = 2131886115;
    public static int add_place = 2131886116;
    /**
     * The beehive_ fields hold 2131886468 through 2131886472, each one above the last;
     * beehive_work_text, the fifth, is the first value plus 4.
     */
    public static int beehive_home_simple_text = 2131886468;
    public static int beehive_home_text = 2131886469;
    public static int beehive_safe_drive_text = 2131886470;
    public static int beehive_time_error_text = 2131886471;
    public static int beehive_work_text = 2131886472;
    /**
     * The btn_ fields run without a break from 2131887228 to 2131887232, five fields for five
     * values.
     */
    public static int btn_new_place = 2131887228;
    public static int btn_research_addr = 2131887229;
    public static int btn_research_area = 2131887230;
    public static int btn_research_origin_word = 2131887231;
    public static int btn_research_place = 2131887232;
    /**
     * Copied from R.string.cancel as a plain int while this class initializes, so a later change
     * to R.string.cancel does not show up here, and assigning to cancel leaves R.string untouched.
     * If reading R.string.cancel requires R to be initialized and that fails, the error comes out
     * of the first read of any field in this class, not only this one.
     */
    public static int cancel = R.string.cancel;
    /**
     * The car_info_ fields are fourteen consecutive values, 2131887322 through 2131887335. For
     * example, car_info_content_oil_diesel is the fifth, so it holds 2131887322 + 4 = 2131887326.
     */
    public static int car_info_content_fix_discript = 2131887322;
    public static int car_info_content_fix_title = 2131887323;
    public static int car_info_content_insurance_discript = 2131887324;
    public static int car_info_content_insurance_title = 2131887325;
    public static int car_info_content_oil_diesel = 2131887326;
    public static int car_info_content_oil_electronic = 2131887327;
    public static int car_info_content_oil_gasoline = 2131887328;
    public static int car_info_content_oil_lpg = 2131887329;
    public static int car_info_content_oil_premium_gasoline = 2131887330;
    public static int car_info_content_sell_discript = 2131887331;
    public static int car_info_content_sell_title = 2131887332;
    public static int car_info_content_wash_discript = 2131887333;
    public static int car_info_content_wash_title = 2131887334;
    public static int car_info_no_discript = 2131887335;
    /**
     * The carowner_ fields hold 2131887523 through 2131887541 in listing order: the seven
     * carowner_electro_map_coupler_ fields take 2131887523 to 2131887529, and the eleven after
     * them take 2131887531 to 2131887541, with the step from 2131887529 to 2131887531 being the
     * only one larger than 1.
     */
    public static int carowner_electro_map_coupler_ccs_type1 = 2131887523;
    public static int carowner_electro_map_coupler_chademo = 2131887524;
    public static int carowner_electro_map_coupler_destination = 2131887525;
    public static int carowner_electro_map_coupler_iec62196 = 2131887526;
    public static int carowner_electro_map_coupler_sae_j1772 = 2131887527;
    public static int carowner_electro_map_coupler_super_charger = 2131887528;
    public static int carowner_electro_map_coupler_unknown = 2131887529;
    public static int carowner_msg_alert_install_kakaotalk = 2131887531;
    public static int carowner_msg_install_kakaotalk = 2131887532;
    public static int carowner_no_banner_title = 2131887533;
    public static int carowner_webview_error_btn_negative = 2131887534;
    public static int carowner_webview_error_btn_positive = 2131887535;
    public static int carowner_webview_error_btn_positive_back = 2131887536;
    public static int carowner_webview_error_message = 2131887537;
    public static int carowner_webview_error_title = 2131887538;
    public static int carowner_webview_network_error_btn = 2131887539;
    public static int carowner_webview_network_error_message = 2131887540;
    public static int carowner_webview_network_error_title = 2131887541;
    /**
     * cctv_vod_discription holds 2131887738, three above cctv_play_again_text at 2131887735, so
     * the three cctv_ fields sit next to each other in the listing without forming one unbroken
     * run of values.
     */
    public static int cctv_live_discription = 2131887734;
    public static int cctv_play_again_text = 2131887735;
    public static int cctv_vod_discription = 2131887738;
    /**
     * The change_start_time_ fields are twenty-four consecutive values, 2131887739 through
     * 2131887762. They follow character-by-character name order, so change_start_time_later_120
     * (2131887745) comes before change_start_time_later_30 (2131887746) because '1' sorts before
     * '3'; the number inside a name says nothing about the field's position or value.
     */
    public static int change_start_time_am = 2131887739;
    public static int change_start_time_change_time_text = 2131887740;
    public static int change_start_time_date_MMDDhhmm = 2131887741;
    public static int change_start_time_estimated_time_error = 2131887742;
    public static int change_start_time_estimated_time_text = 2131887743;
    public static int change_start_time_friday = 2131887744;
    public static int change_start_time_later_120 = 2131887745;
    public static int change_start_time_later_30 = 2131887746;
    public static int change_start_time_later_60 = 2131887747;
    public static int change_start_time_later_90 = 2131887748;
    public static int change_start_time_monday = 2131887749;
    public static int change_start_time_pm = 2131887750;
    public static int change_start_time_read_time_hh = 2131887751;
    public static int change_start_time_saturday = 2131887752;
    public static int change_start_time_sunday = 2131887753;
    public static int change_start_time_thursday = 2131887754;
    public static int change_start_time_time_hh = 2131887755;
    public static int change_start_time_time_mm = 2131887756;
    public static int change_start_time_title = 2131887757;
    public static int change_start_time_today = 2131887758;
    public static int change_start_time_tomarow = 2131887759;
    public static int change_start_time_top_text = 2131887760;
    public static int change_start_time_tuesday = 2131887761;
    public static int change_start_time_wednesday = 2131887762;
    /**
     * The five charger_recognition_ fields hold 2131887766 to 2131887770, one apart each.
     */
    public static int charger_recognition_guide = 2131887766;
    public static int charger_recognition_permission_denied = 2131887767;
    public static int charger_recognition_search = 2131887768;
    public static int charger_recognition_support = 2131887769;
    public static int charger_recognition_title = 2131887770;
    /**
     * Sits by name between charger_recognition_title (2131887770) and dam_description
     * (2131888051); its own value comes from R.string.confirm and is bound by neither neighbour.
     */
    public static int confirm = R.string.confirm;
    /**
     * dam_description and dam_title take the adjacent values 2131888051 and 2131888052.
     */
    public static int dam_description = 2131888051;
    public static int dam_title = 2131888052;
    public static int dialog_title_search_result_empty = 2131888068;
    /**
     * The nine drive_info_cartype_ fields hold 2131888072 through 2131888080. Each _truck variant
     * directly follows its plain form, so drive_info_cartype_1 is 2131888072 and
     * drive_info_cartype_1_truck is 2131888073.
     */
    public static int drive_info_cartype_1 = 2131888072;
    public static int drive_info_cartype_1_truck = 2131888073;
    public static int drive_info_cartype_2 = 2131888074;
    public static int drive_info_cartype_2_truck = 2131888075;
    public static int drive_info_cartype_3 = 2131888076;
    public static int drive_info_cartype_4 = 2131888077;
    public static int drive_info_cartype_5 = 2131888078;
    public static int drive_info_cartype_6 = 2131888079;
    public static int drive_info_cartype_m = 2131888080;
    /**
     * The drive_info_change_ fields continue straight on from drive_info_cartype_m, so all twelve
     * drive_info_ fields span the unbroken range 2131888072 to 2131888083.
     */
    public static int drive_info_change_cancel_btn = 2131888081;
    public static int drive_info_change_car_type = 2131888082;
    public static int drive_info_change_title_select = 2131888083;
    public static int driver_text = 2131888089;
    /**
     * The driving_report_ fields form one unbroken run of forty-three values, 2131888090 through
     * 2131888132. A field's value is 2131888090 plus its offset from
     * driving_report_card_cost_after_title; driving_report_score_title sits 41 places down, so it
     * holds 2131888131.
     */
    public static int driving_report_card_cost_after_title = 2131888090;
    public static int driving_report_card_cost_average_name = 2131888091;
    public static int driving_report_card_cost_before_me_text = 2131888092;
    public static int driving_report_card_cost_before_title = 2131888093;
    public static int driving_report_card_cost_seven_day_title = 2131888094;
    public static int driving_report_card_distance_after_title = 2131888095;
    public static int driving_report_card_distance_average_name = 2131888096;
    public static int driving_report_card_distance_before_title = 2131888097;
    public static int driving_report_card_distance_seven_day_title = 2131888098;
    public static int driving_report_card_habit_accel_text = 2131888099;
    public static int driving_report_card_habit_after_title = 2131888100;
    public static int driving_report_card_habit_before_title = 2131888101;
    public static int driving_report_card_habit_count_text = 2131888102;
    public static int driving_report_card_habit_decel_text = 2131888103;
    public static int driving_report_card_habit_speed_text = 2131888104;
    public static int driving_report_card_man_won = 2131888105;
    public static int driving_report_card_month_name = 2131888106;
    public static int driving_report_card_place_after_title = 2131888107;
    public static int driving_report_card_place_before_title = 2131888108;
    public static int driving_report_card_rank_title = 2131888109;
    public static int driving_report_card_rank_upper_text = 2131888110;
    public static int driving_report_card_rank_user_text = 2131888111;
    public static int driving_report_card_seven_day_text = 2131888112;
    public static int driving_report_card_won = 2131888113;
    public static int driving_report_challenge_complite_show_text = 2131888114;
    public static int driving_report_challenge_title = 2131888115;
    public static int driving_report_error_challenge_msg = 2131888116;
    public static int driving_report_error_challenge_scroll = 2131888117;
    public static int driving_report_error_history_msg = 2131888118;
    public static int driving_report_error_msg = 2131888119;
    public static int driving_report_history_fare_text = 2131888120;
    public static int driving_report_history_fuel_text = 2131888121;
    public static int driving_report_history_no_content_title = 2131888122;
    public static int driving_report_history_safty_drive_min_text = 2131888123;
    public static int driving_report_history_safty_drive_text = 2131888124;
    public static int driving_report_history_title = 2131888125;
    public static int driving_report_info_report_title = 2131888126;
    public static int driving_report_score_btn_text = 2131888127;
    public static int driving_report_score_dummy_btn = 2131888128;
    public static int driving_report_score_grade_text = 2131888129;
    public static int driving_report_score_score_text = 2131888130;
    public static int driving_report_score_title = 2131888131;
    public static int driving_report_user_name = 2131888132;
    /**
     * The three edit_ fields hold 2131888134, 2131888135 and 2131888136; edit_history_deselect_all
     * sorts before edit_history_select_all and takes the lower value.
     */
    public static int edit_history_deselect_all = 2131888134;
    public static int edit_history_select_all = 2131888135;
    public static int edit_recent_search_history = 2131888136;
    public static int error_report_remind_title = 2131888453;
    /**
     * Holds whatever int R.string.go_live yields when this class initializes; reassigning go_live
     * afterwards changes what later readers of this field get, while R.string.go_live keeps its
     * own value.
     */
    public static int go_live = R.string.go_live;
    /**
     * The home_ literals rise from 2131888635 to 2131889227 in listing order, grouped into short
     * unbroken runs, and home_use_history closes the group as an R.string copy.
     */
    public static int home_banner_container_default_subtitle = 2131888635;
    public static int home_banner_container_default_title = 2131888636;
    /**
     * The four home_bottomsheet_ fields take 2131888690 through 2131888693; the collapsed content
     * description comes one below the expanded one because of name order.
     */
    public static int home_bottomsheet_handle_content_description_collapsed = 2131888690;
    public static int home_bottomsheet_handle_content_description_expanded = 2131888691;
    public static int home_bottomsheet_home_around = 2131888692;
    public static int home_bottomsheet_work_around = 2131888693;
    /**
     * The seven home_destination_ fields are consecutive, 2131888764 to 2131888770, ending with
     * home_destination_show_all.
     */
    public static int home_destination_banner_default_text = 2131888764;
    public static int home_destination_container_error_title = 2131888765;
    public static int home_destination_header = 2131888766;
    public static int home_destination_header_more = 2131888767;
    public static int home_destination_home_work_not_registered = 2131888768;
    public static int home_destination_more = 2131888769;
    public static int home_destination_show_all = 2131888770;
    /**
     * The eleven home_marker_bottom_sheet_ fields run 2131888875 through 2131888885. The save pair
     * is adjacent: home_marker_bottom_sheet_marker_save_false is 2131888880 and
     * home_marker_bottom_sheet_marker_save_true is 2131888881.
     */
    public static int home_marker_bottom_sheet_cctv_alert_continue_title = 2131888875;
    public static int home_marker_bottom_sheet_cctv_alert_error_title = 2131888876;
    public static int home_marker_bottom_sheet_fail_subtitle = 2131888877;
    public static int home_marker_bottom_sheet_fail_title = 2131888878;
    public static int home_marker_bottom_sheet_fail_unknown_place = 2131888879;
    public static int home_marker_bottom_sheet_marker_save_false = 2131888880;
    public static int home_marker_bottom_sheet_marker_save_true = 2131888881;
    public static int home_marker_bottom_sheet_marker_share = 2131888882;
    public static int home_marker_bottom_sheet_name_unavailable = 2131888883;
    public static int home_marker_bottom_sheet_route_guide = 2131888884;
    public static int home_marker_bottom_sheet_unknown_place = 2131888885;
    public static int home_music_container_search = 2131888889;
    public static int home_music_container_title = 2131888890;
    /**
     * The four home_place_ fields take 2131889053 through 2131889056.
     */
    public static int home_place_edit_bottom_sheet_msg = 2131889053;
    public static int home_place_remove_bottom_sheet_msg = 2131889054;
    public static int home_place_suggest_subtitle = 2131889055;
    public static int home_place_suggest_title_suffix = 2131889056;
    /**
     * home_search_bar_hint holds 2131889101 and home_search_bar_safe_drive holds 2131889104, a
     * step of 3 between listed neighbours.
     */
    public static int home_search_bar_hint = 2131889101;
    public static int home_search_bar_safe_drive = 2131889104;
    /**
     * The six home_tplace_ fields are consecutive, 2131889222 to 2131889227; within them
     * home_tplace_save_popup_no (2131889224) comes just before home_tplace_save_popup_yes
     * (2131889225).
     */
    public static int home_tplace_save_home_popup_msg = 2131889222;
    public static int home_tplace_save_home_popup_title = 2131889223;
    public static int home_tplace_save_popup_no = 2131889224;
    public static int home_tplace_save_popup_yes = 2131889225;
    public static int home_tplace_save_work_popup_msg = 2131889226;
    public static int home_tplace_save_work_popup_title = 2131889227;
    /**
     * Another copy from R.string, read once during class initialization; afterwards each read of
     * home_use_history goes through this class's static field and does not consult
     * R.string.home_use_history again.
     */
    public static int home_use_history = R.string.home_use_history;
    /**
     * The label_ literals cover 2131889644 (label_add_my_place) to 2131890102
     * (label_trend_around), with label_my_place_add_text as the one R.string copy among them.
     */
    public static int label_add_my_place = 2131889644;
    public static int label_am = 2131889647;
    /**
     * The seven label_appwidget_safety_drive_ fields are consecutive, 2131889649 through
     * 2131889655.
     */
    public static int label_appwidget_safety_drive_current = 2131889649;
    public static int label_appwidget_safety_drive_drive = 2131889650;
    public static int label_appwidget_safety_drive_home = 2131889651;
    public static int label_appwidget_safety_drive_no_route = 2131889652;
    public static int label_appwidget_safety_drive_recent = 2131889653;
    public static int label_appwidget_safety_drive_register = 2131889654;
    public static int label_appwidget_safety_drive_work = 2131889655;
    /**
     * Five consecutive values, 2131889662 to 2131889666, cross from label_car_ins_renewable_ok
     * into the four label_carowner_ content description fields.
     */
    public static int label_car_ins_renewable_ok = 2131889662;
    public static int label_carowner_add_car_content_description = 2131889663;
    public static int label_carowner_car_select_content_description = 2131889664;
    public static int label_carowner_car_setting_content_description = 2131889665;
    public static int label_carowner_top_banner_content_description = 2131889666;
    /**
     * label_change_destination and label_change_destination_valet are adjacent at 2131889668 and
     * 2131889669, while label_copy_link jumps to 2131889676.
     */
    public static int label_change_destination = 2131889668;
    public static int label_change_destination_valet = 2131889669;
    public static int label_copy_link = 2131889676;
    /**
     * The label_home_ fields are twenty-one consecutive values, 2131889751 through 2131889771, so
     * label_home_weather, the last, is 2131889751 + 20.
     */
    public static int label_home_current_location = 2131889751;
    public static int label_home_drive_report = 2131889752;
    public static int label_home_expand_recent_dest = 2131889753;
    public static int label_home_gps_compass_discription = 2131889754;
    public static int label_home_map_layer = 2131889755;
    public static int label_home_radio = 2131889756;
    public static int label_home_recent_dest = 2131889757;
    public static int label_home_recent_home_work_register = 2131889758;
    public static int label_home_recent_home_work_route = 2131889759;
    public static int label_home_recent_more = 2131889760;
    public static int label_home_recent_place_route = 2131889761;
    public static int label_home_recent_route_end_time = 2131889762;
    public static int label_home_safe_drive = 2131889763;
    public static int label_home_search_bar = 2131889764;
    public static int label_home_search_cartegory = 2131889765;
    public static int label_home_song = 2131889766;
    public static int label_home_sub_tab_content_description = 2131889767;
    public static int label_home_tab = 2131889768;
    public static int label_home_voice_search = 2131889769;
    public static int label_home_voice_search_direct = 2131889770;
    public static int label_home_weather = 2131889771;
    public static int label_kakao_talk = 2131889774;
    public static int label_login_kakao = 2131889776;
    public static int label_login_kakao_input_id = 2131889777;
    /**
     * The twelve label_main_beehive_ fields run without a break from 2131889780 to 2131889791.
     */
    public static int label_main_beehive_airport = 2131889780;
    public static int label_main_beehive_camping = 2131889781;
    public static int label_main_beehive_gallery = 2131889782;
    public static int label_main_beehive_hsquare = 2131889783;
    public static int label_main_beehive_kakao = 2131889784;
    public static int label_main_beehive_mart = 2131889785;
    public static int label_main_beehive_museum = 2131889786;
    public static int label_main_beehive_park = 2131889787;
    public static int label_main_beehive_pension = 2131889788;
    public static int label_main_beehive_resort = 2131889789;
    public static int label_main_beehive_school = 2131889790;
    public static int label_main_beehive_store = 2131889791;
    public static int label_more = 2131889800;
    /**
     * The three label_more_ content description fields hold 2131889855, 2131889862 and 2131889863,
     * well above label_more itself at 2131889800.
     */
    public static int label_more_noti_content_description = 2131889855;
    public static int label_more_version_new_content_description = 2131889862;
    public static int label_more_version_old_content_description = 2131889863;
    /**
     * Copied from R.string.label_my_place_add_text during initialization. It sorts ahead of the
     * label_myplace_ fields because '_' comes before 'p' in character order.
     */
    public static int label_my_place_add_text = R.string.label_my_place_add_text;
    public static int label_myplace_place_content_description = 2131889881;
    public static int label_myplace_place_edit_content_description = 2131889882;
    public static int label_myplace_tag_content_description = 2131889883;
    /**
     * From label_no_show_again to label_pm the eight values are 2131889888, 2131889891 to
     * 2131889894, 2131889900, 2131889906 and 2131889912, rising but not consecutive.
     */
    public static int label_no_show_again = 2131889888;
    public static int label_option_overlay = 2131889891;
    public static int label_order_recent_visited = 2131889892;
    public static int label_origin = 2131889893;
    public static int label_parking_around = 2131889894;
    public static int label_permission_default = 2131889900;
    public static int label_permission_option = 2131889906;
    public static int label_pm = 2131889912;
    public static int label_recommend = 2131889921;
    /**
     * The label_route_ fields hold twenty-three values in two unbroken runs: 2131889923 to
     * 2131889930 for the eight fields up to label_route_grid_map_view, then 2131889939 to
     * 2131889953 for the fifteen from label_route_map_change_start_time on.
     */
    public static int label_route_back_pressed = 2131889923;
    public static int label_route_change_start_end = 2131889924;
    public static int label_route_end_default = 2131889925;
    public static int label_route_end_extension = 2131889926;
    public static int label_route_extension_close = 2131889927;
    public static int label_route_grid_change_start_time = 2131889928;
    public static int label_route_grid_insurance = 2131889929;
    public static int label_route_grid_map_view = 2131889930;
    public static int label_route_map_change_start_time = 2131889939;
    public static int label_route_map_current_position = 2131889940;
    public static int label_route_map_insurance = 2131889941;
    public static int label_route_map_list_view = 2131889942;
    public static int label_route_map_station = 2131889943;
    public static int label_route_map_station_close = 2131889944;
    public static int label_route_map_traffic = 2131889945;
    public static int label_route_share = 2131889946;
    public static int label_route_start_default = 2131889947;
    public static int label_route_start_extension = 2131889948;
    public static int label_route_via_add_default = 2131889949;
    public static int label_route_via_add_extension = 2131889950;
    public static int label_route_via_default = 2131889951;
    public static int label_route_via_extension = 2131889952;
    public static int label_route_via_remove_extension = 2131889953;
    /**
     * The seventeen label_search_ fields lie between 2131889961 and 2131889995; the six
     * label_search_result_ ones at the end are consecutive, 2131889990 through 2131889995.
     */
    public static int label_search_back = 2131889961;
    public static int label_search_by_address = 2131889962;
    public static int label_search_by_category = 2131889963;
    public static int label_search_by_map = 2131889964;
    public static int label_search_by_voice = 2131889965;
    public static int label_search_category_tab = 2131889970;
    public static int label_search_clear_input = 2131889972;
    public static int label_search_do_search = 2131889974;
    public static int label_search_edit_history = 2131889975;
    public static int label_search_history = 2131889978;
    public static int label_search_near_by = 2131889981;
    public static int label_search_result = 2131889990;
    public static int label_search_result_drive = 2131889991;
    public static int label_search_result_favorite_count = 2131889992;
    public static int label_search_result_filter_all = 2131889993;
    public static int label_search_result_sorting_accr = 2131889994;
    public static int label_search_result_sorting_dist = 2131889995;
    /**
     * The nine label_service_ fields run 2131890004 to 2131890012: five
     * label_service_blocking_situation_ values (2131890004 to 2131890008) followed by four
     * label_service_check_ values (2131890009 to 2131890012).
     */
    public static int label_service_blocking_situation_desc = 2131890004;
    public static int label_service_blocking_situation_detail = 2131890005;
    public static int label_service_blocking_situation_retry = 2131890006;
    public static int label_service_blocking_situation_title = 2131890007;
    public static int label_service_blocking_situation_wait = 2131890008;
    public static int label_service_check_desc = 2131890009;
    public static int label_service_check_inquiry = 2131890010;
    public static int label_service_check_inquiry_desc = 2131890011;
    public static int label_service_check_title = 2131890012;
    /**
     * The last five label_ fields hold 2131890080, 2131890091, 2131890092, 2131890100 and
     * 2131890102; the two label_tag_destination_ fields are the only adjacent pair.
     */
    public static int label_share_poi_name = 2131890080;
    public static int label_tag_destination_add = 2131890091;
    public static int label_tag_destination_delete = 2131890092;
    public static int label_title_search_history = 2131890100;
    public static int label_trend_around = 2131890102;
    public static int loading_carinfo = 2131890213;
    /**
     * The twelve map_ fields are consecutive, 2131890393 through 2131890404: map_initialize_fail
     * takes the first value and the eleven map_layer_dialog_ fields take the rest.
     */
    public static int map_initialize_fail = 2131890393;
    public static int map_layer_dialog_confirm = 2131890394;
    public static int map_layer_dialog_image_map = 2131890395;
    public static int map_layer_dialog_map_cctv = 2131890396;
    public static int map_layer_dialog_map_my_place = 2131890397;
    public static int map_layer_dialog_map_traffic = 2131890398;
    public static int map_layer_dialog_myplace_add_tag = 2131890399;
    public static int map_layer_dialog_myplace_description = 2131890400;
    public static int map_layer_dialog_sky_view_map = 2131890401;
    public static int map_layer_dialog_tab_map = 2131890402;
    public static int map_layer_dialog_tab_myplace = 2131890403;
    public static int map_layer_dialog_title = 2131890404;
    /**
     * map_update_title and map_update_title_msg hold 2131890408 and 2131890409, with
     * marketing_agreement_popup_update_error after them at 2131890413.
     */
    public static int map_update_title = 2131890408;
    public static int map_update_title_msg = 2131890409;
    public static int marketing_agreement_popup_update_error = 2131890413;
    /**
     * Every more_ field belongs to one unbroken run of 438 values, 2131890764 through 2131891201,
     * so a field's value is 2131890764 plus its position counted from more_biz_navi as 0. For
     * example, more_navi_title is at position 288, giving 2131891052.
     */
    public static int more_biz_navi = 2131890764;
    /**
     * The thirty more_blackbox_ fields take 2131890765 through 2131890794. The two
     * more_blackbox_teltevio_setting_ fields (2131890777 and 2131890778) come before
     * more_blackbox_list (2131890779) because values, not names, set the order here; putting a
     * field at its alphabetical place would break the rising sequence.
     */
    public static int more_blackbox_capacity = 2131890765;
    public static int more_blackbox_capacity_1gb = 2131890766;
    public static int more_blackbox_capacity_2gb = 2131890767;
    public static int more_blackbox_capacity_4gb = 2131890768;
    public static int more_blackbox_capacity_max = 2131890769;
    public static int more_blackbox_delete = 2131890770;
    public static int more_blackbox_delete_all = 2131890771;
    public static int more_blackbox_delete_all_title = 2131890772;
    public static int more_blackbox_delete_desc = 2131890773;
    public static int more_blackbox_delete_message_video = 2131890774;
    public static int more_blackbox_delete_title = 2131890775;
    public static int more_blackbox_desc = 2131890776;
    public static int more_blackbox_teltevio_setting_msg = 2131890777;
    public static int more_blackbox_teltevio_setting_title = 2131890778;
    public static int more_blackbox_list = 2131890779;
    public static int more_blackbox_on_toast = 2131890780;
    public static int more_blackbox_onoff = 2131890781;
    public static int more_blackbox_option_cancel = 2131890782;
    public static int more_blackbox_option_delete = 2131890783;
    public static int more_blackbox_option_download = 2131890784;
    public static int more_blackbox_option_play = 2131890785;
    public static int more_blackbox_permission_camera = 2131890786;
    public static int more_blackbox_permission_camera_title = 2131890787;
    public static int more_blackbox_permission_denied_camera = 2131890788;
    public static int more_blackbox_permission_denied_mic = 2131890789;
    public static int more_blackbox_permission_mic = 2131890790;
    public static int more_blackbox_permission_mic_title = 2131890791;
    public static int more_blackbox_size = 2131890792;
    public static int more_blackbox_title = 2131890793;
    public static int more_blackbox_voice = 2131890794;
    /**
     * more_car_ins is 2131890795, and the three more_caricon_dlc_ fields follow at 2131890796 to
     * 2131890798.
     */
    public static int more_car_ins = 2131890795;
    public static int more_caricon_dlc_delete_complete = 2131890796;
    public static int more_caricon_dlc_delete_msg = 2131890797;
    public static int more_caricon_dlc_delete_title = 2131890798;
    /**
     * The twenty-seven more_carinfo_ fields are consecutive, 2131890799 through 2131890825, ending
     * with the more_carinfo_truck_ fields.
     */
    public static int more_carinfo_car_select_dialog_add = 2131890799;
    public static int more_carinfo_carowner_select = 2131890800;
    public static int more_carinfo_cartype = 2131890801;
    public static int more_carinfo_connector_type = 2131890802;
    public static int more_carinfo_fuel_type_alert_msg = 2131890803;
    public static int more_carinfo_fuel_type_alert_title = 2131890804;
    public static int more_carinfo_fueltype = 2131890805;
    public static int more_carinfo_guide = 2131890806;
    public static int more_carinfo_guide2 = 2131890807;
    public static int more_carinfo_guide2_unsync = 2131890808;
    public static int more_carinfo_guide_eco = 2131890809;
    public static int more_carinfo_guide_unsync = 2131890810;
    public static int more_carinfo_hipass = 2131890811;
    public static int more_carinfo_hipass_off = 2131890812;
    public static int more_carinfo_hipass_on = 2131890813;
    public static int more_carinfo_my_car_new = 2131890814;
    public static int more_carinfo_my_car_title = 2131890815;
    public static int more_carinfo_no_carinfo_sync = 2131890816;
    public static int more_carinfo_setting_title = 2131890817;
    public static int more_carinfo_sync = 2131890818;
    public static int more_carinfo_sync_tesla_alert = 2131890819;
    public static int more_carinfo_title = 2131890820;
    public static int more_carinfo_truck_height = 2131890821;
    public static int more_carinfo_truck_route = 2131890822;
    public static int more_carinfo_truck_route_desc = 2131890823;
    public static int more_carinfo_truck_route_setting_desc = 2131890824;
    public static int more_carinfo_truck_weight = 2131890825;
    /**
     * The twenty-eight more_cartype_ fields run 2131890826 to 2131890853. Each numbered type has a
     * _desc value one below its _title, for example more_cartype_3_desc at 2131890834 and
     * more_cartype_3_title at 2131890835.
     */
    public static int more_cartype_1_desc = 2131890826;
    public static int more_cartype_1_title = 2131890827;
    public static int more_cartype_1_truck_desc = 2131890828;
    public static int more_cartype_1_truck_title = 2131890829;
    public static int more_cartype_2_desc = 2131890830;
    public static int more_cartype_2_title = 2131890831;
    public static int more_cartype_2_truck_desc = 2131890832;
    public static int more_cartype_2_truck_title = 2131890833;
    public static int more_cartype_3_desc = 2131890834;
    public static int more_cartype_3_title = 2131890835;
    public static int more_cartype_4_desc = 2131890836;
    public static int more_cartype_4_title = 2131890837;
    public static int more_cartype_5_desc = 2131890838;
    public static int more_cartype_5_title = 2131890839;
    public static int more_cartype_6_desc = 2131890840;
    public static int more_cartype_6_title = 2131890841;
    public static int more_cartype_bike_desc = 2131890842;
    public static int more_cartype_bike_title = 2131890843;
    public static int more_cartype_title = 2131890844;
    public static int more_cartype_truck_badge = 2131890845;
    public static int more_cartype_truck_height = 2131890846;
    public static int more_cartype_truck_overweight = 2131890847;
    public static int more_cartype_truck_poor_loading = 2131890848;
    public static int more_cartype_truck_route = 2131890849;
    public static int more_cartype_truck_title = 2131890850;
    public static int more_cartype_truck_toast = 2131890851;
    public static int more_cartype_truck_type = 2131890852;
    public static int more_cartype_truck_weight = 2131890853;
    /**
     * The five more_contact_ fields hold 2131890854 to 2131890858.
     */
    public static int more_contact = 2131890854;
    public static int more_contact_error_report = 2131890855;
    public static int more_contact_new_location = 2131890856;
    public static int more_contact_service = 2131890857;
    public static int more_contact_title = 2131890858;
    public static int more_ctt_auto_off_message = 2131890859;
    public static int more_curr_version_update = 2131890860;
    public static int more_dev = 2131890861;
    /**
     * The thirty-seven more_error_report_ fields are one unbroken run, 2131890862 through
     * 2131890898; more_error_report_title, the last, is 2131890862 + 36.
     */
    public static int more_error_report_btn = 2131890862;
    public static int more_error_report_btn_select = 2131890863;
    public static int more_error_report_detail_content_hint = 2131890864;
    public static int more_error_report_detail_control_content_hint = 2131890865;
    public static int more_error_report_detail_dialog_done_message = 2131890866;
    public static int more_error_report_detail_dialog_done_title = 2131890867;
    public static int more_error_report_detail_dialog_fail_message = 2131890868;
    public static int more_error_report_detail_dialog_fail_title = 2131890869;
    public static int more_error_report_detail_dialog_plus_friend_add = 2131890870;
    public static int more_error_report_detail_goal_content_hint = 2131890871;
    public static int more_error_report_detail_road_content_hint = 2131890872;
    public static int more_error_report_detail_type_goal = 2131890873;
    public static int more_error_report_detail_type_guide = 2131890874;
    public static int more_error_report_detail_type_path = 2131890875;
    public static int more_error_report_detail_type_regulation = 2131890876;
    public static int more_error_report_detail_type_road = 2131890877;
    public static int more_error_report_dialog_delete_desc = 2131890878;
    public static int more_error_report_dialog_delete_message = 2131890879;
    public static int more_error_report_diff = 2131890880;
    public static int more_error_report_empty = 2131890881;
    public static int more_error_report_empty_desc = 2131890882;
    public static int more_error_report_image_delete_fail = 2131890883;
    public static int more_error_report_location = 2131890884;
    public static int more_error_report_max = 2131890885;
    public static int more_error_report_path_detail_etc_content_hint = 2131890886;
    public static int more_error_report_path_detail_gps_content_hint = 2131890887;
    public static int more_error_report_path_detail_improvement_content_hint = 2131890888;
    public static int more_error_report_path_detail_sign_content_hint = 2131890889;
    public static int more_error_report_path_detail_type_etc = 2131890890;
    public static int more_error_report_path_detail_type_gps = 2131890891;
    public static int more_error_report_path_detail_type_guide = 2131890892;
    public static int more_error_report_path_detail_type_improvement = 2131890893;
    public static int more_error_report_path_detail_type_sign = 2131890894;
    public static int more_error_report_privacy = 2131890895;
    public static int more_error_report_route = 2131890896;
    public static int more_error_report_route_start = 2131890897;
    public static int more_error_report_title = 2131890898;
    /**
     * more_event, the three more_hipass_ fields and more_id_card_management hold the five
     * consecutive values 2131890899 to 2131890903.
     */
    public static int more_event = 2131890899;
    public static int more_hipass = 2131890900;
    public static int more_hipass_off = 2131890901;
    public static int more_hipass_on = 2131890902;
    public static int more_id_card_management = 2131890903;
    /**
     * more_teltevio_info takes 2131890904, one above more_id_card_management and one below
     * more_laboratory, so it is placed by value, not by name.
     */
    public static int more_teltevio_info = 2131890904;
    public static int more_laboratory = 2131890905;
    /**
     * The fifty-five more_map_ fields cover 2131890906 through 2131890960 without a break.
     */
    public static int more_map_building_3d_unavailable_message = 2131890906;
    public static int more_map_drive_theme_basic_desc = 2131890907;
    public static int more_map_drive_theme_basic_title = 2131890908;
    public static int more_map_drive_theme_color_title = 2131890909;
    public static int more_map_drive_theme_drive_report_sign_up_desc = 2131890910;
    public static int more_map_drive_theme_drive_report_sign_up_no = 2131890911;
    public static int more_map_drive_theme_drive_report_sign_up_title = 2131890912;
    public static int more_map_drive_theme_drive_report_sign_up_yes = 2131890913;
    public static int more_map_drive_theme_jordi_sign_up_desc = 2131890914;
    public static int more_map_drive_theme_jordi_sign_up_no = 2131890915;
    public static int more_map_drive_theme_jordi_sign_up_title = 2131890916;
    public static int more_map_drive_theme_jordi_sign_up_yes = 2131890917;
    public static int more_map_drive_theme_kakao_friends_apeach_desc = 2131890918;
    public static int more_map_drive_theme_kakao_friends_choonsik_desc = 2131890919;
    public static int more_map_drive_theme_kakao_friends_jordi_desc = 2131890920;
    public static int more_map_drive_theme_kakao_friends_title = 2131890921;
    public static int more_map_drive_theme_low_vision_desc = 2131890922;
    /**
     * The more_map_font_size_ fields take 2131890923 to 2131890927, and the six
     * more_map_scale_ratio_ fields follow at 2131890928 to 2131890933.
     */
    public static int more_map_font_size_large = 2131890923;
    public static int more_map_font_size_medium = 2131890924;
    public static int more_map_font_size_small = 2131890925;
    public static int more_map_font_size_sub_title = 2131890926;
    public static int more_map_font_size_title = 2131890927;
    public static int more_map_scale_ratio_large = 2131890928;
    public static int more_map_scale_ratio_medium = 2131890929;
    public static int more_map_scale_ratio_small = 2131890930;
    public static int more_map_scale_ratio_sub_title = 2131890931;
    public static int more_map_scale_ratio_title = 2131890932;
    public static int more_map_scale_ratio_toast_msg = 2131890933;
    /**
     * The twenty-seven more_map_setting_ fields close the more_map_ run at 2131890934 through
     * 2131890960.
     */
    public static int more_map_setting_cloud = 2131890934;
    public static int more_map_setting_cloud_desc = 2131890935;
    public static int more_map_setting_delete_cache = 2131890936;
    public static int more_map_setting_delete_cache_btn = 2131890937;
    public static int more_map_setting_delete_cache_desc = 2131890938;
    public static int more_map_setting_delete_cache_done = 2131890939;
    public static int more_map_setting_dialog_canceled = 2131890940;
    public static int more_map_setting_dialog_canceled_desc = 2131890941;
    public static int more_map_setting_dialog_download = 2131890942;
    public static int more_map_setting_dialog_download_confirm = 2131890943;
    public static int more_map_setting_dialog_download_desc = 2131890944;
    public static int more_map_setting_dialog_download_done = 2131890945;
    public static int more_map_setting_dialog_downloading = 2131890946;
    public static int more_map_setting_dialog_error = 2131890947;
    public static int more_map_setting_dialog_error_desc = 2131890948;
    public static int more_map_setting_dialog_memory_error_desc = 2131890949;
    public static int more_map_setting_dialog_no_space = 2131890950;
    public static int more_map_setting_dialog_no_space_desc = 2131890951;
    public static int more_map_setting_dialog_wifi = 2131890952;
    public static int more_map_setting_dialog_wifi_confirm = 2131890953;
    public static int more_map_setting_dialog_wifi_title = 2131890954;
    public static int more_map_setting_download = 2131890955;
    public static int more_map_setting_download_desc = 2131890956;
    public static int more_map_setting_info = 2131890957;
    public static int more_map_setting_network_error = 2131890958;
    public static int more_map_setting_network_error_on_delete_cache = 2131890959;
    public static int more_map_setting_title = 2131890960;
    /**
     * The four more_menu_group_ fields hold 2131890961 to 2131890964.
     */
    public static int more_menu_group_biz_navi = 2131890961;
    public static int more_menu_group_navi = 2131890962;
    public static int more_menu_group_service = 2131890963;
    public static int more_menu_group_support = 2131890964;
    public static int more_my_car_info = 2131890965;
    /**
     * The thirty-one more_myinfo_ fields are consecutive, 2131890966 through 2131890996, right
     * after more_my_car_info at 2131890965.
     */
    public static int more_myinfo_car_owner_info = 2131890966;
    public static int more_myinfo_car_owner_service = 2131890967;
    public static int more_myinfo_client_number = 2131890968;
    public static int more_myinfo_client_number_copied = 2131890969;
    public static int more_myinfo_coupon = 2131890970;
    public static int more_myinfo_logout = 2131890971;
    public static int more_myinfo_logout_fail_confirm = 2131890972;
    public static int more_myinfo_logout_fail_title = 2131890973;
    public static int more_myinfo_logout_title = 2131890974;
    public static int more_myinfo_month_distance = 2131890975;
    public static int more_myinfo_phone_number = 2131890976;
    public static int more_myinfo_push_all = 2131890977;
    public static int more_myinfo_push_discript = 2131890978;
    public static int more_myinfo_push_event_update_error = 2131890979;
    public static int more_myinfo_push_event_use = 2131890980;
    public static int more_myinfo_push_event_use_guide = 2131890981;
    public static int more_myinfo_push_event_use_toast = 2131890982;
    public static int more_myinfo_push_marketing = 2131890983;
    public static int more_myinfo_push_marketing_guide = 2131890984;
    public static int more_myinfo_push_marketing_toast = 2131890985;
    public static int more_myinfo_push_more_view = 2131890986;
    public static int more_myinfo_push_service_guide = 2131890987;
    public static int more_myinfo_push_target_ad_toast = 2131890988;
    public static int more_myinfo_push_title = 2131890989;
    public static int more_myinfo_t_invalid_message = 2131890990;
    public static int more_myinfo_t_payment = 2131890991;
    public static int more_myinfo_target_ad = 2131890992;
    public static int more_myinfo_target_ad_guide = 2131890993;
    public static int more_myinfo_title = 2131890994;
    public static int more_myinfo_total_distance = 2131890995;
    public static int more_myinfo_tparking = 2131890996;
    /**
     * The sixty-six more_navi_ fields span 2131890997 through 2131891062. For example,
     * more_navi_drive_title sits 30 places in, so it holds 2131891027.
     */
    public static int more_navi_dev_remote_config = 2131890997;
    public static int more_navi_dev_title = 2131890998;
    public static int more_navi_device_volume = 2131890999;
    public static int more_navi_drive_ar = 2131891000;
    public static int more_navi_drive_ar_debug = 2131891001;
    public static int more_navi_drive_ar_record = 2131891002;
    public static int more_navi_drive_blackbox = 2131891003;
    public static int more_navi_drive_icon = 2131891004;
    public static int more_navi_drive_insurance_mod_desc = 2131891005;
    public static int more_navi_drive_insurance_mode = 2131891006;
    public static int more_navi_drive_insurance_mode_dialog_title_to_off = 2131891007;
    public static int more_navi_drive_insurance_mode_dialog_title_to_on = 2131891008;
    public static int more_navi_drive_night = 2131891009;
    public static int more_navi_drive_night_desc = 2131891010;
    public static int more_navi_drive_safety_mod_desc = 2131891011;
    public static int more_navi_drive_safety_mode = 2131891012;
    public static int more_navi_drive_screen = 2131891013;
    public static int more_navi_drive_simul_speed = 2131891014;
    /**
     * The twelve more_navi_drive_theme_ fields run 2131891015 to 2131891026, starting with
     * more_navi_drive_theme itself.
     */
    public static int more_navi_drive_theme = 2131891015;
    public static int more_navi_drive_theme_basic = 2131891016;
    public static int more_navi_drive_theme_black = 2131891017;
    public static int more_navi_drive_theme_choonsik = 2131891018;
    public static int more_navi_drive_theme_green = 2131891019;
    public static int more_navi_drive_theme_jordi = 2131891020;
    public static int more_navi_drive_theme_lovely_apeach = 2131891021;
    public static int more_navi_drive_theme_low_vision = 2131891022;
    public static int more_navi_drive_theme_orange = 2131891023;
    public static int more_navi_drive_theme_purple = 2131891024;
    public static int more_navi_drive_theme_red = 2131891025;
    public static int more_navi_drive_theme_yellow = 2131891026;
    public static int more_navi_drive_title = 2131891027;
    public static int more_navi_drive_widget = 2131891028;
    public static int more_navi_drive_widget_desc = 2131891029;
    public static int more_navi_drive_widget_popup_desc = 2131891030;
    public static int more_navi_drive_widget_popup_negative = 2131891031;
    public static int more_navi_drive_widget_popup_positive = 2131891032;
    public static int more_navi_drive_widget_popup_title = 2131891033;
    /**
     * The fourteen more_navi_map_ fields take 2131891034 through 2131891047; the three
     * more_navi_map_camera_mode_ fields are consecutive at 2131891035 to 2131891037.
     */
    public static int more_navi_map_camera_building3d = 2131891034;
    public static int more_navi_map_camera_mode = 2131891035;
    public static int more_navi_map_camera_mode_bird = 2131891036;
    public static int more_navi_map_camera_mode_top = 2131891037;
    public static int more_navi_map_camera_scale = 2131891038;
    public static int more_navi_map_camera_scale_close = 2131891039;
    public static int more_navi_map_camera_scale_far = 2131891040;
    public static int more_navi_map_camera_scale_normal = 2131891041;
    public static int more_navi_map_font_size = 2131891042;
    public static int more_navi_map_font_size_big = 2131891043;
    public static int more_navi_map_font_size_normal = 2131891044;
    public static int more_navi_map_font_size_small = 2131891045;
    public static int more_navi_map_info = 2131891046;
    public static int more_navi_map_title = 2131891047;
    public static int more_navi_sound_title = 2131891048;
    public static int more_navi_sound_voice = 2131891049;
    public static int more_navi_sound_volume = 2131891050;
    public static int more_navi_sound_volume_option = 2131891051;
    public static int more_navi_title = 2131891052;
    /**
     * The ten more_navi_traffic_ fields close the more_navi_ run at 2131891053 to 2131891062.
     */
    public static int more_navi_traffic_auto_detect = 2131891053;
    public static int more_navi_traffic_center_guidance = 2131891054;
    public static int more_navi_traffic_cits_guide = 2131891055;
    public static int more_navi_traffic_display_auto_detect = 2131891056;
    public static int more_navi_traffic_highway = 2131891057;
    public static int more_navi_traffic_jcimg = 2131891058;
    public static int more_navi_traffic_multiroute = 2131891059;
    public static int more_navi_traffic_show_direction = 2131891060;
    public static int more_navi_traffic_show_mapmove = 2131891061;
    public static int more_navi_traffic_title = 2131891062;
    /**
     * The six more_night_mode_ fields hold 2131891063 to 2131891068.
     */
    public static int more_night_mode_day = 2131891063;
    public static int more_night_mode_info = 2131891064;
    public static int more_night_mode_night = 2131891065;
    public static int more_night_mode_use_end_time = 2131891066;
    public static int more_night_mode_use_night_mode = 2131891067;
    public static int more_night_mode_use_start_time = 2131891068;
    public static int more_no_service = 2131891069;
    public static int more_no_service_desc = 2131891070;
    public static int more_not_available_service = 2131891071;
    /**
     * The twelve more_notice_ fields are consecutive, 2131891072 to 2131891083. Name order puts
     * more_notice_banner_serve_more_text_number_end (2131891081) before
     * more_notice_banner_serve_more_text_prefix (2131891082), since 'n' precedes 'p'.
     */
    public static int more_notice = 2131891072;
    public static int more_notice_banner_completed = 2131891073;
    public static int more_notice_banner_default_notice_content = 2131891074;
    public static int more_notice_banner_default_notice_title = 2131891075;
    public static int more_notice_banner_event = 2131891076;
    public static int more_notice_banner_in_use = 2131891077;
    public static int more_notice_banner_information = 2131891078;
    public static int more_notice_banner_notice = 2131891079;
    public static int more_notice_banner_reserved = 2131891080;
    public static int more_notice_banner_serve_more_text_number_end = 2131891081;
    public static int more_notice_banner_serve_more_text_prefix = 2131891082;
    public static int more_notice_none_name = 2131891083;
    public static int more_notification_center_empty_desc = 2131891084;
    public static int more_parking_season_ticket_management = 2131891085;
    public static int more_report_beta = 2131891086;
    public static int more_report_info = 2131891087;
    public static int more_route_info = 2131891088;
    public static int more_sdk_version = 2131891089;
    public static int more_service_history = 2131891090;
    public static int more_services_history = 2131891091;
    /**
     * The thirty-four more_terms_ fields span 2131891092 through 2131891125, and twenty-five of
     * them, the more_terms_permission_ fields, take 2131891098 to 2131891122.
     */
    public static int more_terms = 2131891092;
    public static int more_terms_ad = 2131891093;
    public static int more_terms_business_navi = 2131891094;
    public static int more_terms_caution = 2131891095;
    public static int more_terms_gps = 2131891096;
    public static int more_terms_opensource = 2131891097;
    public static int more_terms_permission = 2131891098;
    public static int more_terms_permission_activity = 2131891099;
    public static int more_terms_permission_activity_desc = 2131891100;
    public static int more_terms_permission_address_book = 2131891101;
    public static int more_terms_permission_address_book_desc = 2131891102;
    public static int more_terms_permission_bluetooth = 2131891103;
    public static int more_terms_permission_bluetooth_desc = 2131891104;
    public static int more_terms_permission_camera = 2131891105;
    public static int more_terms_permission_camera_desc = 2131891106;
    public static int more_terms_permission_default = 2131891107;
    public static int more_terms_permission_location = 2131891108;
    public static int more_terms_permission_location_desc = 2131891109;
    public static int more_terms_permission_mic = 2131891110;
    public static int more_terms_permission_mic_desc = 2131891111;
    public static int more_terms_permission_notification = 2131891112;
    public static int more_terms_permission_notification_desc = 2131891113;
    public static int more_terms_permission_option = 2131891114;
    public static int more_terms_permission_option_guide = 2131891115;
    public static int more_terms_permission_overlay = 2131891116;
    public static int more_terms_permission_overlay_desc = 2131891117;
    public static int more_terms_permission_phone = 2131891118;
    public static int more_terms_permission_phone_desc = 2131891119;
    public static int more_terms_permission_storage = 2131891120;
    public static int more_terms_permission_storage_desc = 2131891121;
    public static int more_terms_permission_title = 2131891122;
    public static int more_terms_personal = 2131891123;
    public static int more_terms_service = 2131891124;
    public static int more_terms_title = 2131891125;
    public static int more_text_change = 2131891126;
    public static int more_text_copy = 2131891127;
    public static int more_text_my = 2131891128;
    public static int more_truck_route_off = 2131891129;
    public static int more_truck_route_on = 2131891130;
    public static int more_update = 2131891131;
    public static int more_version = 2131891132;
    /**
     * The fifty more_voice_ fields are consecutive, 2131891133 through 2131891182: three
     * more_voice_dlc_ values come first and the forty-seven more_voice_option_ values follow.
     */
    public static int more_voice_dlc_delete_complete = 2131891133;
    public static int more_voice_dlc_delete_msg = 2131891134;
    public static int more_voice_dlc_delete_title = 2131891135;
    public static int more_voice_option_accident = 2131891136;
    public static int more_voice_option_alert = 2131891137;
    public static int more_voice_option_alert_desc = 2131891138;
    public static int more_voice_option_animal = 2131891139;
    public static int more_voice_option_bump = 2131891140;
    public static int more_voice_option_bus = 2131891141;
    public static int more_voice_option_bus_lane = 2131891142;
    public static int more_voice_option_caution_title = 2131891143;
    public static int more_voice_option_child = 2131891144;
    public static int more_voice_option_cutting = 2131891145;
    public static int more_voice_option_delete = 2131891146;
    public static int more_voice_option_delete_desc = 2131891147;
    public static int more_voice_option_delete_dialog = 2131891148;
    public static int more_voice_option_designated_lane = 2131891149;
    public static int more_voice_option_direction = 2131891150;
    public static int more_voice_option_direction_info_title = 2131891151;
    public static int more_voice_option_disable = 2131891152;
    public static int more_voice_option_ducking = 2131891153;
    public static int more_voice_option_ducking_desc = 2131891154;
    public static int more_voice_option_etc_crackdown_title = 2131891155;
    public static int more_voice_option_facilities_and_info_title = 2131891156;
    public static int more_voice_option_fee = 2131891157;
    public static int more_voice_option_fog = 2131891158;
    public static int more_voice_option_frozen_road = 2131891159;
    public static int more_voice_option_hipass = 2131891160;
    public static int more_voice_option_hump = 2131891161;
    public static int more_voice_option_jc = 2131891162;
    public static int more_voice_option_minimum_mode = 2131891163;
    public static int more_voice_option_minimum_mode_desc = 2131891164;
    public static int more_voice_option_over_speed = 2131891165;
    public static int more_voice_option_over_speed_title = 2131891166;
    public static int more_voice_option_overweight = 2131891167;
    public static int more_voice_option_parking_and_stop = 2131891168;
    public static int more_voice_option_poor_loading = 2131891169;
    public static int more_voice_option_reset = 2131891170;
    public static int more_voice_option_reset_desc = 2131891171;
    public static int more_voice_option_sa = 2131891172;
    public static int more_voice_option_safety_belt = 2131891173;
    public static int more_voice_option_sharp_turn = 2131891174;
    public static int more_voice_option_shoulder = 2131891175;
    public static int more_voice_option_sleep = 2131891176;
    public static int more_voice_option_steep = 2131891177;
    public static int more_voice_option_title = 2131891178;
    public static int more_voice_option_traffic = 2131891179;
    public static int more_voice_option_train = 2131891180;
    public static int more_voice_option_vds = 2131891181;
    public static int more_voice_option_warning = 2131891182;
    /**
     * The nineteen more_widget_ fields take 2131891183 to 2131891201; more_widget_setting_title
     * holds 2131891201, the last value of the more_ run.
     */
    public static int more_widget_add_delete_dialog_cancel = 2131891183;
    public static int more_widget_add_delete_dialog_confirm = 2131891184;
    public static int more_widget_add_delete_dialog_desc = 2131891185;
    public static int more_widget_add_delete_dialog_title = 2131891186;
    public static int more_widget_add_popup_alert_confirm = 2131891187;
    public static int more_widget_add_select_complete = 2131891188;
    public static int more_widget_add_title = 2131891189;
    public static int more_widget_info = 2131891190;
    public static int more_widget_setting_add = 2131891191;
    public static int more_widget_setting_background_location_access_notification_desc = 2131891192;
    public static int more_widget_setting_background_location_access_notification_title = 2131891193;
    public static int more_widget_setting_count_info = 2131891194;
    public static int more_widget_setting_empty_desc = 2131891195;
    public static int more_widget_setting_empty_tag_item = 2131891196;
    public static int more_widget_setting_empty_title = 2131891197;
    public static int more_widget_setting_list_title = 2131891198;
    public static int more_widget_setting_period = 2131891199;
    public static int more_widget_setting_period_info = 2131891200;
    public static int more_widget_setting_title = 2131891201;
    /**
     * The six msg_alternative_destination_ fields are consecutive, 2131891206 to 2131891211, while
     * the msg_ literals as a whole climb in uneven steps up to 2131891454.
     */
    public static int msg_alternative_destination = 2131891206;
    public static int msg_alternative_destination_cancel_btn = 2131891207;
    public static int msg_alternative_destination_info = 2131891208;
    public static int msg_alternative_destination_info_change = 2131891209;
    public static int msg_alternative_destination_info_change_valet = 2131891210;
    public static int msg_alternative_destination_valet = 2131891211;
    public static int msg_base_permission_denied_uri_error = 2131891215;
    public static int msg_default_hello = 2131891224;
    /**
     * These four fields and msg_login_fail take the five consecutive values 2131891266 through
     * 2131891270.
     */
    public static int msg_kakaot_parking_end = 2131891266;
    public static int msg_kakaot_parking_history = 2131891267;
    public static int msg_kakaot_parking_normal = 2131891268;
    public static int msg_kakaot_parking_using = 2131891269;
    public static int msg_login_fail = 2131891270;
    /**
     * The first seven msg_main_ fields run 2131891273 to 2131891279; the later msg_main_ values
     * keep rising in small steps up to 2131891302.
     */
    public static int msg_main_auto_start_safety = 2131891273;
    public static int msg_main_biz_destinavtion_address = 2131891274;
    public static int msg_main_biz_destinavtion_recent_directions = 2131891275;
    public static int msg_main_biz_resume_btn = 2131891276;
    public static int msg_main_clipboard_text_content = 2131891277;
    public static int msg_main_clipboard_text_error_message = 2131891278;
    public static int msg_main_clipboard_text_error_title = 2131891279;
    public static int msg_main_destination_add_complete = 2131891281;
    public static int msg_main_destination_max = 2131891285;
    public static int msg_main_destination_recent_directions = 2131891287;
    public static int msg_main_destination_shared_download_tag_fail = 2131891288;
    public static int msg_main_marketing_agreement_agree = 2131891289;
    public static int msg_main_marketing_agreement_agree_toast_msg = 2131891290;
    public static int msg_main_marketing_agreement_detail = 2131891291;
    public static int msg_main_marketing_agreement_detail_title = 2131891292;
    public static int msg_main_marketing_agreement_msg = 2131891293;
    public static int msg_main_marketing_agreement_skip = 2131891294;
    /**
     * The four msg_main_set_hipass_ fields hold 2131891296 to 2131891299, with the _desc value
     * lowest and the _yes value highest.
     */
    public static int msg_main_set_hipass_desc = 2131891296;
    public static int msg_main_set_hipass_no = 2131891297;
    public static int msg_main_set_hipass_title = 2131891298;
    public static int msg_main_set_hipass_yes = 2131891299;
    public static int msg_main_share_message_error_toast = 2131891300;
    public static int msg_main_sync_destination_fail_msg = 2131891301;
    public static int msg_main_sync_destination_fail_title = 2131891302;
    public static int msg_more_info_myhistory_link = 2131891314;
    public static int msg_more_info_myhistory_main_msg = 2131891315;
    public static int msg_more_info_myhistory_sub_msg = 2131891316;
    /**
     * The fourteen msg_notice_cartype_ fields take 2131891355 to 2131891368, and
     * msg_option_overlay_desc plus four msg_permission_ fields carry on without a break up to
     * 2131891373.
     */
    public static int msg_notice_cartype_desc = 2131891355;
    public static int msg_notice_cartype_positive = 2131891356;
    public static int msg_notice_cartype_title_1_truck = 2131891357;
    public static int msg_notice_cartype_title_2_truck = 2131891358;
    public static int msg_notice_cartype_title_3_truck = 2131891359;
    public static int msg_notice_cartype_title_4_truck = 2131891360;
    public static int msg_notice_cartype_title_5_truck = 2131891361;
    public static int msg_notice_cartype_title_6 = 2131891362;
    public static int msg_notice_cartype_title_bike = 2131891363;
    public static int msg_notice_cartype_type1_title = 2131891364;
    public static int msg_notice_cartype_type2_title = 2131891365;
    public static int msg_notice_cartype_type3_desc = 2131891366;
    public static int msg_notice_cartype_type3_positive = 2131891367;
    public static int msg_notice_cartype_type3_title = 2131891368;
    public static int msg_option_overlay_desc = 2131891369;
    public static int msg_permission_address_book_desc = 2131891370;
    public static int msg_permission_blackbox = 2131891371;
    public static int msg_permission_blackbox_mic = 2131891372;
    public static int msg_permission_bluetooth_desc = 2131891373;
    /**
     * The msg_permission_denied_ fields hold 2131891375, 2131891376, 2131891377 and 2131891379.
     */
    public static int msg_permission_denied = 2131891375;
    public static int msg_permission_denied_blackbox = 2131891376;
    public static int msg_permission_denied_blackbox_mic = 2131891377;
    public static int msg_permission_denied_camera_ar = 2131891379;
    /**
     * Seven msg_permission_ description fields are consecutive, 2131891381 through 2131891387.
     */
    public static int msg_permission_location_desc = 2131891381;
    public static int msg_permission_mic_desc = 2131891382;
    public static int msg_permission_notification_desc = 2131891383;
    public static int msg_permission_option_etc_desc = 2131891384;
    public static int msg_permission_phone_desc = 2131891385;
    public static int msg_permission_physical_desc = 2131891386;
    public static int msg_permission_storage_desc = 2131891387;
    public static int msg_recent_destination_empty = 2131891389;
    public static int msg_refresh_my_place = 2131891390;
    public static int msg_remove_failure = 2131891395;
    /**
     * Six consecutive values, 2131891443 to 2131891448, cover
     * msg_system_alert_window_permission_denied, msg_t_account_permission_denied and the first
     * four msg_tag_ fields.
     */
    public static int msg_system_alert_window_permission_denied = 2131891443;
    public static int msg_t_account_permission_denied = 2131891444;
    public static int msg_tag_comma_not_enter = 2131891445;
    public static int msg_tag_delete_check = 2131891446;
    public static int msg_tag_delete_with_destination_check_msg = 2131891447;
    public static int msg_tag_delete_with_destination_check_title = 2131891448;
    public static int msg_tag_list_delete_fail = 2131891451;
    public static int msg_tag_save_fail = 2131891453;
    public static int msg_tag_share_fail = 2131891454;
    public static int no_number_car = 2131892321;
    public static int parking_text = 2131892474;
    public static int place_delete_map_popup_des = 2131892493;
    public static int place_delete_map_popup_title = 2131892494;
    /**
     * Copied from R.string.promotion_car_show_more during initialization; the literals on either
     * side, 2131892494 and 2131892543, do not bound it.
     */
    public static int promotion_car_show_more = R.string.promotion_car_show_more;
    /**
     * refresh_my_place is 2131892543, and the seven register_beehive_ fields carry on from
     * 2131892544 to 2131892550.
     */
    public static int refresh_my_place = 2131892543;
    public static int register_beehive_text = 2131892544;
    public static int register_beehive_tplace_home_name = 2131892545;
    public static int register_beehive_tplace_home_title = 2131892546;
    public static int register_beehive_tplace_no = 2131892547;
    public static int register_beehive_tplace_work_name = 2131892548;
    public static int register_beehive_tplace_work_title = 2131892549;
    public static int register_beehive_tplace_yes = 2131892550;
    /**
     * route_Result_rollback_goal sorts before the route_result_ fields because 'R' comes before
     * 'r' in character order, and its value, 2131892647, is also below theirs.
     */
    public static int route_Result_rollback_goal = 2131892647;
    /**
     * The twenty-four route_result_ fields are consecutive, 2131892677 to 2131892700; the three
     * route_result_picking_ fields take 2131892693 to 2131892695.
     */
    public static int route_result_board_disable_info = 2131892677;
    public static int route_result_board_empty_text = 2131892678;
    public static int route_result_board_title_bike = 2131892679;
    public static int route_result_board_title_default = 2131892680;
    public static int route_result_board_title_truck = 2131892681;
    public static int route_result_destination_tesla_failure = 2131892682;
    public static int route_result_destination_tesla_success = 2131892683;
    public static int route_result_fuel_electric_tooltip_msg = 2131892684;
    public static int route_result_fuel_oil_tooltip_msg = 2131892685;
    public static int route_result_no_fuel_electric_station = 2131892686;
    public static int route_result_no_fuel_oil_station = 2131892687;
    public static int route_result_no_login_error = 2131892688;
    public static int route_result_no_result = 2131892689;
    public static int route_result_openhour_close = 2131892690;
    public static int route_result_openhour_holiday = 2131892691;
    public static int route_result_openhour_preopen = 2131892692;
    public static int route_result_picking_goal = 2131892693;
    public static int route_result_picking_start = 2131892694;
    public static int route_result_picking_via = 2131892695;
    public static int route_result_start_drive = 2131892696;
    public static int route_result_time_change = 2131892697;
    public static int route_result_trip_continuous_dup_message = 2131892698;
    public static int route_result_trip_via_default_name = 2131892699;
    public static int route_result_truck_toast_car_change = 2131892700;
    /**
     * safety_drive_popup_no and safety_drive_popup_yes are adjacent at 2131892731 and 2131892732.
     */
    public static int safety_drive_popup_no = 2131892731;
    public static int safety_drive_popup_yes = 2131892732;
    /**
     * The four search_address_ fields hold 2131892771 to 2131892774, and search_bar_view_text
     * follows at 2131892776.
     */
    public static int search_address_address = 2131892771;
    public static int search_address_input_empty_toast = 2131892772;
    public static int search_address_input_hint = 2131892773;
    public static int search_address_road = 2131892774;
    public static int search_bar_view_text = 2131892776;
    /**
     * The twenty search_category_ fields are one unbroken run, 2131892782 through 2131892801;
     * search_category_wash, the last, is 2131892782 + 19.
     */
    public static int search_category_address = 2131892782;
    public static int search_category_around = 2131892783;
    public static int search_category_around_target = 2131892784;
    public static int search_category_bank = 2131892785;
    public static int search_category_cafe = 2131892786;
    public static int search_category_current_place = 2131892787;
    public static int search_category_cvs = 2131892788;
    public static int search_category_eletric = 2131892789;
    public static int search_category_food = 2131892790;
    public static int search_category_free_parking_more = 2131892791;
    public static int search_category_hospital = 2131892792;
    public static int search_category_hotel = 2131892793;
    public static int search_category_lpg = 2131892794;
    public static int search_category_mart = 2131892795;
    public static int search_category_oil = 2131892796;
    public static int search_category_parking = 2131892797;
    public static int search_category_phamarcy = 2131892798;
    public static int search_category_repair = 2131892799;
    public static int search_category_sight = 2131892800;
    public static int search_category_wash = 2131892801;
    public static int search_history_empty = 2131892814;
    /**
     * The search_package_ literals run 2131892818 to 2131892824 as seven consecutive values,
     * unbroken by the R.string copy in their midst.
     */
    public static int search_package_category_lowest_price = 2131892818;
    public static int search_package_category_public = 2131892819;
    public static int search_package_category_sale = 2131892820;
    public static int search_package_hard_place = 2131892821;
    /**
     * Copied from R.string.search_package_item_detail_button_caption during initialization. Its
     * literal neighbours, 2131892821 and 2131892822, are adjacent, so this field takes no slot in
     * the numeric run.
     */
    public static int search_package_item_detail_button_caption = R.string.search_package_item_detail_button_caption;
    public static int search_package_item_empty = 2131892822;
    public static int search_package_item_nearby_parking_desc = 2131892823;
    public static int search_package_item_parking_no_title = 2131892824;
    /**
     * search_parkinglot_around and the two search_request_ fields hold 2131892828 to 2131892830.
     */
    public static int search_parkinglot_around = 2131892828;
    public static int search_request_package = 2131892829;
    public static int search_request_parking_complete = 2131892830;
    public static int select_car = 2131892857;
    public static int sms_error_timeout = 2131892954;
    /**
     * The three sort_order_ fields are consecutive, 2131892956 to 2131892958, just after
     * sms_error_timeout at 2131892954.
     */
    public static int sort_order_distance = 2131892956;
    public static int sort_order_name = 2131892957;
    public static int sort_order_recently_visit = 2131892958;
    public static int t_parking_booking = 2131892966;
    /**
     * The seven tab_ fields hold 2131892974 through 2131892980, the three tab_place fields taking
     * the last three values.
     */
    public static int tab_carowner = 2131892974;
    public static int tab_drive_report = 2131892975;
    public static int tab_home = 2131892976;
    public static int tab_more = 2131892977;
    public static int tab_place = 2131892978;
    public static int tab_place_beehive = 2131892979;
    public static int tab_place_list = 2131892980;
    /**
     * The sixteen tag_ literals are consecutive, 2131892982 through 2131892997, counting across
     * the R.string copy; tag_share, the sixteenth, holds 2131892982 + 15.
     */
    public static int tag_add_destination_deco_text = 2131892982;
    public static int tag_delete = 2131892983;
    public static int tag_edit_detail_delete_place_with_count = 2131892984;
    public static int tag_edit_detail_delete_tag_with_count = 2131892985;
    public static int tag_my_all_place = 2131892986;
    public static int tag_my_edit = 2131892987;
    public static int tag_my_manage = 2131892988;
    public static int tag_my_place = 2131892989;
    public static int tag_my_tag = 2131892990;
    public static int tag_new_tag = 2131892991;
    /**
     * Copied from R.string.tag_new_tag_hint during initialization; tag_new_tag (2131892991) and
     * tag_rename (2131892992) on either side are adjacent, so it takes no slot in the tag_ run.
     */
    public static int tag_new_tag_hint = R.string.tag_new_tag_hint;
    public static int tag_rename = 2131892992;
    public static int tag_select_place_delete = 2131892993;
    public static int tag_select_place_delete_in_tag = 2131892994;
    public static int tag_select_place_delete_in_tag_dec = 2131892995;
    public static int tag_select_place_delete_with_count = 2131892996;
    public static int tag_share = 2131892997;
    /**
     * The seventeen text_ fields rise from 2131893400 to 2131893418; text_all_check_btn and
     * text_all_uncheck_btn take the first two values.
     */
    public static int text_all_check_btn = 2131893400;
    public static int text_all_uncheck_btn = 2131893401;
    public static int text_apply_btn = 2131893402;
    public static int text_back_btn = 2131893403;
    public static int text_cancel_btn = 2131893404;
    public static int text_complete_btn = 2131893406;
    public static int text_confirm_btn = 2131893407;
    public static int text_delete_my_place_btn = 2131893409;
    public static int text_edit_btn = 2131893410;
    public static int text_edit_recent_destination = 2131893411;
    public static int text_ellipsize = 2131893412;
    public static int text_go_often_destination = 2131893413;
    public static int text_name_suffix = 2131893414;
    public static int text_recent_destination = 2131893415;
    public static int text_remove_btn = 2131893416;
    public static int text_remove_btn_with_count = 2131893417;
    public static int text_save_btn = 2131893418;
    /**
     * The three title_ fields hold 2131893431, 2131893434 and 2131893462.
     */
    public static int title_dialog_delete_recent_destination = 2131893431;
    public static int title_main_edit_destionation = 2131893434;
    public static int title_system_alert_window_permission_denied = 2131893462;
    /**
     * The twenty-three toast_msg_ fields lie between 2131893514 and 2131893542. The eight
     * toast_msg_complete_ ones are consecutive, 2131893516 through 2131893523, delete forms before
     * save forms.
     */
    public static int toast_msg_apply = 2131893514;
    public static int toast_msg_cits = 2131893515;
    public static int toast_msg_complete_delete = 2131893516;
    public static int toast_msg_complete_delete_home = 2131893517;
    public static int toast_msg_complete_delete_office = 2131893518;
    public static int toast_msg_complete_save = 2131893519;
    public static int toast_msg_complete_save_home = 2131893520;
    public static int toast_msg_complete_save_multiple_folder = 2131893521;
    public static int toast_msg_complete_save_office = 2131893522;
    public static int toast_msg_complete_save_tag = 2131893523;
    public static int toast_msg_copy_link = 2131893524;
    public static int toast_msg_delete_limit_recent_dest = 2131893525;
    public static int toast_msg_delete_recent_destination = 2131893526;
    public static int toast_msg_fail_create_folder = 2131893528;
    public static int toast_msg_fail_delete = 2131893529;
    public static int toast_msg_fail_edit_folder = 2131893530;
    public static int toast_msg_fail_save = 2131893531;
    public static int toast_msg_my_place_already = 2131893536;
    public static int toast_msg_tesla_error = 2131893538;
    public static int toast_msg_tesla_flash = 2131893539;
    public static int toast_msg_tesla_horn = 2131893540;
    public static int toast_msg_tesla_max_cooler = 2131893541;
    public static int toast_msg_tesla_max_heater = 2131893542;
    /**
     * The two toast_title_ fields are adjacent at 2131893549 and 2131893550.
     */
    public static int toast_title_cits = 2131893549;
    public static int toast_title_delete_recent_destination = 2131893550;
    /**
     * The twenty-one trend_ fields are one unbroken run, 2131893560 to 2131893580;
     * trend_visit_ranking, the last, is 2131893560 + 20.
     */
    public static int trend_btn_empty = 2131893560;
    public static int trend_empty_msg = 2131893561;
    public static int trend_empty_msg_max_radius = 2131893562;
    public static int trend_hidden_spot = 2131893563;
    public static int trend_label_around = 2131893564;
    public static int trend_loading_dialog_msg = 2131893565;
    public static int trend_long_distance = 2131893566;
    public static int trend_long_distance_avg = 2131893567;
    public static int trend_radius_dialog_title = 2131893568;
    public static int trend_recent_data = 2131893569;
    public static int trend_recent_monthly = 2131893570;
    public static int trend_recent_yearly = 2131893571;
    public static int trend_revisit_ranking = 2131893572;
    public static int trend_revisited = 2131893573;
    public static int trend_share_url = 2131893574;
    public static int trend_simple_search_title = 2131893575;
    public static int trend_surge = 2131893576;
    public static int trend_toast_msg_change_radius = 2131893577;
    public static int trend_toast_msg_current_location = 2131893578;
    public static int trend_triple_crown = 2131893579;
    public static int trend_visit_ranking = 2131893580;
    /**
     * The txt_ fields rise from 2131893588 to 2131893613; the last thirteen, txt_no_recent_dest
     * through txt_way_point, are consecutive from 2131893601.
     */
    public static int txt_all = 2131893588;
    public static int txt_category_search_result_emtpy = 2131893590;
    public static int txt_charging_type = 2131893591;
    public static int txt_close_guide = 2131893593;
    public static int txt_empty_my_place = 2131893595;
    public static int txt_keyword_search_result_empty = 2131893597;
    public static int txt_km = 2131893598;
    public static int txt_navigation = 2131893599;
    public static int txt_no_recent_dest = 2131893601;
    public static int txt_package_item_detail = 2131893602;
    public static int txt_refresh = 2131893603;
    public static int txt_regist = 2131893604;
    public static int txt_reload_btn = 2131893605;
    public static int txt_search_again = 2131893606;
    public static int txt_search_banner = 2131893607;
    public static int txt_search_result_empty = 2131893608;
    public static int txt_show_guide_address = 2131893609;
    public static int txt_show_guide_poi = 2131893610;
    public static int txt_start = 2131893611;
    public static int txt_t_parking = 2131893612;
    public static int txt_way_point = 2131893613;
    /**
     * The nine user_agreement_ fields are consecutive, 2131893639 to 2131893647;
     * user_agreement_popup_title holds 2131893647, the largest literal in the class.
     */
    public static int user_agreement_all_confirm = 2131893639;
    public static int user_agreement_cancel = 2131893640;
    public static int user_agreement_full_confirm = 2131893641;
    public static int user_agreement_full_sub_title = 2131893642;
    public static int user_agreement_full_title = 2131893643;
    public static int user_agreement_other_desc = 2131893644;
    public static int user_agreement_other_detail_title = 2131893645;
    public static int user_agreement_other_link = 2131893646;
    public static int user_agreement_popup_title = 2131893647;
    /**
     * Last initializer to run. No initializer here reads another field of this class, so listing
     * order affects only when each R.string read happens, not any field's value.
     */
    public static int yes = R.string.yes;
}
