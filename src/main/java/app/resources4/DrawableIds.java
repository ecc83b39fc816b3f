/*
 * Holds a flat table of named int values as public static fields, with no methods and no logic.
 * Callers read a field by name to get its number. Nothing here maps a number back to a name or
 * finds a field from a string. Most fields take an int literal, and four copy a field of
 * R.drawable when this class is initialized. None of the fields is final, so the whole table is
 * shared mutable state: a write from anywhere in the program changes what every later reader sees.
 */
package app.resources4;

/**
 * Declared final, so it cannot be subclassed. It has no explicit constructor, so the compiler
 * supplies a public no-argument one and instances can still be created. Since every field is
 * static, all instances and all callers share the same values.
 */
public final class DrawableIds {
     /**
      * None of these fields is final, so callers read the value from the field at run time instead
      * of having it copied in when they are compiled. Changing a literal here therefore reaches
      * callers without rebuilding them. For the same reason, no field here can be used as a case
      * label in a switch, which needs a constant expression.
      */
     public static int arrow_down_selector = 2131232480;

     /**
      * Values are not contiguous across the table. This field is 2131232537, while the one above
      * is 2131232480, a gap of 57. A value should be reached through its field name, never by
      * adding an offset to a neighbouring field.
      */
     public static int badge_place_tab = 2131232537;

     /**
      * The eight bee_bg fields from here down hold consecutive values, 2131232547 through
      * 2131232554, one apart each. That spacing is a property of these literals only, and a single
      * edited literal would break it.
      */
     public static int bee_bg_apeach = 2131232547;

     public static int bee_bg_con = 2131232548;

     public static int bee_bg_frodo = 2131232549;

     public static int bee_bg_jayg = 2131232550;

     public static int bee_bg_muzi = 2131232551;

     public static int bee_bg_neo = 2131232552;

     public static int bee_bg_rian = 2131232553;

     public static int bee_bg_tube = 2131232554;

     /**
      * The literals rise in declaration order throughout the table, so a new entry placed by value
      * keeps that order. The order is a convention of this listing and is not checked by anything.
      */
     public static int bg_benefit_badge = 2131232561;

     public static int bg_btn_drive = 2131232562;

     public static int bg_btn_drive_guide = 2131232563;

     public static int bg_carowner_recall_content = 2131232565;

     public static int bg_cartype_toast = 2131232566;

     public static int bg_change_start_time_graph = 2131232567;

     public static int bg_circle_white_80 = 2131232570;

     public static int bg_download_progressbar = 2131232581;

     public static int bg_electro_widget_kakao = 2131232587;

     public static int bg_electro_widget_uplus = 2131232588;

     public static int bg_fuel_badge_info = 2131232590;

     public static int bg_home_bottom_sheet_top_shadow = 2131232607;

     public static int bg_home_category_round_r36_pri2 = 2131232608;

     public static int bg_home_tab_layout = 2131232609;

     public static int bg_more_myinfo_tparking = 2131232648;

     public static int bg_multipick_count_badge = 2131232649;

     public static int bg_my_car_price_check_banner = 2131232654;

     public static int bg_navi_home_content = 2131232655;

     public static int bg_place_list_empty = 2131232666;

     public static int bg_place_list_empty_left = 2131232667;

     public static int bg_place_list_empty_right = 2131232668;

     public static int bg_place_tag_edit_bottom_sheet = 2131232669;

     public static int bg_rect_cool_with_corner = 2131232697;

     public static int bg_rect_round_stroke = 2131232700;

     public static int bg_rect_yellow2_with_stroke_corner = 2131232705;

     /**
      * Here the fields are ordered by the characters of their names, not by the numbers inside
      * them. r18 comes before r1, and r20 before r2, with values 2131232723, 2131232724,
      * 2131232725 and 2131232728.
      */
     public static int bg_round_r18_pri2_str_ntr5 = 2131232723;

     public static int bg_round_r1_pri3_1 = 2131232724;

     public static int bg_round_r20_pri2_str = 2131232725;

     public static int bg_round_r20_pri2_str_pri1 = 2131232726;

     public static int bg_round_r20_pri2_str_with1_pri1 = 2131232727;

     public static int bg_round_r2_ntr6 = 2131232728;

     public static int bg_round_r2_pri1_2 = 2131232729;

     public static int bg_round_r36_pri2 = 2131232730;

     public static int bg_round_r36_pri2_str1_5_pri1 = 2131232731;

     public static int bg_round_r36_pri2_str_out_black4 = 2131232732;

     public static int bg_round_r36_pri2_str_out_pre1 = 2131232733;

     public static int bg_round_r36_pri2_str_pri7 = 2131232734;

     public static int bg_round_r36_pri2_str_tflight = 2131232735;

     public static int bg_round_r36_pri3 = 2131232736;

     public static int bg_round_r4 = 2131232737;

     public static int bg_round_r4_pri1 = 2131232738;

     public static int bg_round_r4_pri2 = 2131232739;

     public static int bg_round_r4_pri2_str_out_black12 = 2131232740;

     public static int bg_round_r4_pri2_str_pri1 = 2131232741;

     public static int bg_round_r4_str_ntr5 = 2131232742;

     public static int bg_route_text_gradient = 2131232749;

     public static int bg_safety_drive_widget = 2131232750;

     public static int bg_safety_drive_widget_card = 2131232751;

     public static int bg_safety_drive_widget_card_flip = 2131232752;

     public static int bg_safety_drive_widget_flip = 2131232753;

     public static int bg_safety_drive_widget_primary1 = 2131232754;

     public static int bg_safety_drive_widget_white = 2131232755;

     /**
      * The selector field sits between the sel and unsel fields, with values 2131232759 through
      * 2131232761. All three are separate fields, and updating one leaves the other two unchanged.
      */
     public static int bg_search_marker_icon_sel = 2131232759;

     public static int bg_search_marker_icon_selector = 2131232760;

     public static int bg_search_marker_icon_unsel = 2131232761;

     public static int bg_search_result_thumbnail_default = 2131232762;

     public static int bg_search_text_marker_sel = 2131232763;

     public static int bg_search_view = 2131232764;

     public static int bg_test = 2131232774;

     /**
      * The three time-stick fields and the three top_label fields below use the same suffixes in
      * the same order. Together they span six consecutive values, 2131232775 to 2131232780, so the
      * stick and the label for one suffix are always three apart in the current literals.
      */
     public static int bg_time_change_time_stick_high = 2131232775;

     public static int bg_time_change_time_stick_medium = 2131232776;

     public static int bg_time_change_time_stick_row = 2131232777;

     public static int bg_time_change_time_stick_top_label_high = 2131232778;

     public static int bg_time_change_time_stick_top_label_medium = 2131232779;

     public static int bg_time_change_time_stick_top_label_row = 2131232780;

     public static int bg_truck_badge = 2131232782;

     public static int bg_white_bottomsheet_r16 = 2131232783;

     public static int bg_widget_electro_charger = 2131232788;

     public static int btn_rectangle = 2131232823;

     public static int btn_rectangle_three = 2131232824;

     /**
      * The route bubble fields come as left, left_off, right and right_off, at 2131232826 through
      * 2131232829. Each variant has its own value.
      */
     public static int bubble_bg_route_left = 2131232826;

     public static int bubble_bg_route_left_off = 2131232827;

     public static int bubble_bg_route_right = 2131232828;

     public static int bubble_bg_route_right_off = 2131232829;

     public static int bubble_default = 2131232832;

     public static int bubble_default_label = 2131232833;

     public static int bubble_info_route_left = 2131232835;

     public static int bubble_info_route_right = 2131232836;

     public static int bubble_parking_pass = 2131232838;

     public static int bubble_parking_sale = 2131232839;

     public static int bubble_parking_search = 2131232840;

     /**
      * The selected pair, 2131232841 and 2131232842, mirrors the default pair at 2131232832 and
      * 2131232833. Each label field is one above its base field in both pairs.
      */
     public static int bubble_selected = 2131232841;

     public static int bubble_selected_label = 2131232842;

     public static int buble_charge_tesla = 2131232844;

     public static int button_request = 2131232865;

     public static int car_empty = 2131232884;

     public static int card_insurance = 2131232890;

     public static int card_recall = 2131232891;

     public static int card_repairday = 2131232892;

     public static int dummy_serch = 2131232948;

     public static int home_ripple_btn = 2131233039;

     /**
      * This field is assigned from R.drawable.ic_01_history rather than a literal. If that field
      * is a static final int with a constant initializer, the compiler copies its value here.
      * Otherwise the value is read when this class initializes, and that class is loaded at the
      * same moment.
      */
     public static int ic_01_history = R.drawable.ic_01_history;

     /**
      * The literal sequence resumes at 2131233046, seven above the last literal at 2131233039. The
      * copied field above has no literal, so its position in the numeric order is not fixed by
      * this table.
      */
     public static int ic_08_newdot = 2131233046;

     public static int ic_08_tlogo_yellow = 2131233047;

     public static int ic_12_rectangle_47 = 2131233048;

     public static int ic_14_lpg = 2131233051;

     public static int ic_14_lpg_fill = 2131233052;

     public static int ic_14_oil = 2131233053;

     public static int ic_14_oil_fill = 2131233054;

     /**
      * Like ic_01_history, this value comes from another class's field. It should not be treated
      * as lying between its neighbours 2131233054 and 2131233076.
      */
     public static int ic_16_arrow = R.drawable.ic_16_arrow;

     public static int ic_16_arrow_right_big_navy = 2131233076;

     public static int ic_16_arrow_right_blue = 2131233078;

     public static int ic_16_arrow_right_netral2 = 2131233080;

     public static int ic_16_arrow_right_netral3 = 2131233081;

     public static int ic_16_arrow_right_white = 2131233082;

     public static int ic_16_arrow_unfold = 2131233083;

     public static int ic_16_check_off = 2131233092;

     public static int ic_16_check_on = 2131233093;

     public static int ic_16_check_white = 2131233094;

     public static int ic_16_cvs_fill = 2131233101;

     /**
      * The four home fields here, 2131233116 to 2131233119, use the same suffix set as the four
      * work fields further down, 2131233184 to 2131233187. In both groups the base field comes
      * first and gray_dark comes last.
      */
     public static int ic_16_home = 2131233116;

     public static int ic_16_home_disabled = 2131233117;

     public static int ic_16_home_gray = 2131233118;

     public static int ic_16_home_gray_dark = 2131233119;

     public static int ic_16_info = 2131233120;

     public static int ic_16_location = 2131233124;

     public static int ic_16_map_gray_small = 2131233128;

     public static int ic_16_mart_fill = 2131233131;

     public static int ic_16_melon_logo = 2131233132;

     public static int ic_16_myplace = 2131233135;

     public static int ic_16_myplace_disabled = 2131233136;

     public static int ic_16_n_badge = 2131233137;

     public static int ic_16_parking_gray = 2131233147;

     public static int ic_16_repair = 2131233156;

     /**
      * This field and ic_serch_media further down are different fields with different values,
      * 2131233164 and 2131234118. A caller gets the one whose name it spells exactly.
      */
     public static int ic_16_search_media = 2131233164;

     public static int ic_16_search_melon = 2131233165;

     public static int ic_16_smiling_face_with_tear = 2131233168;

     public static int ic_16_thumbsup = 2131233171;

     public static int ic_16_voice = 2131233181;

     public static int ic_16_washingcar_gray = 2131233183;

     public static int ic_16_work = 2131233184;

     public static int ic_16_work_disabled = 2131233185;

     public static int ic_16_work_gray = 2131233186;

     public static int ic_16_work_gray_dark = 2131233187;

     public static int ic_18_insurance_yellow = 2131233188;

     public static int ic_20_cvs_fill = 2131233190;

     public static int ic_20_mart_fill = 2131233197;

     public static int ic_20_t_service = 2131233198;

     public static int ic_24_add = 2131233202;

     public static int ic_24_arrow_down_gray_vector = 2131233221;

     public static int ic_24_back = 2131233224;

     public static int ic_24_back_black = 2131233225;

     public static int ic_24_back_neutral = 2131233227;

     public static int ic_24_badge_t = 2131233229;

     public static int ic_24_business = 2131233237;

     public static int ic_24_carlight_line = 2131233246;

     /**
      * The off and on variants sit on adjacent values, off first: 2131233260 then 2131233261.
      */
     public static int ic_24_check_insurance_off = 2131233260;

     public static int ic_24_check_insurance_on = 2131233261;

     public static int ic_24_check_on = 2131233265;

     public static int ic_24_close_black = 2131233278;

     public static int ic_24_compass = 2131233286;

     public static int ic_24_cooling = 2131233288;

     public static int ic_24_delete_circle = 2131233297;

     public static int ic_24_diagonal_arrow_gray = 2131233304;

     public static int ic_24_drive_blue = 2131233306;

     public static int ic_24_emoji_yum = 2131233310;

     public static int ic_24_error_gray = 2131233311;

     public static int ic_24_heating = 2131233342;

     public static int ic_24_horn = 2131233346;

     public static int ic_24_insurance_yellow = 2131233351;

     public static int ic_24_location_blue = 2131233358;

     public static int ic_24_location_direction = 2131233359;

     public static int ic_24_location_home = 2131233360;

     public static int ic_24_map_layer = 2131233367;

     public static int ic_24_map_line = 2131233368;

     public static int ic_24_map_line_gray = 2131233369;

     public static int ic_24_map_small = 2131233370;

     public static int ic_24_map_traffic = 2131233372;

     public static int ic_24_map_traffic_blue = 2131233373;

     public static int ic_24_myplace_blue = 2131233383;

     public static int ic_24_myplace_save_blue = 2131233384;

     public static int ic_24_parking_unfill = 2131233405;

     public static int ic_24_reload_blue = 2131233426;

     public static int ic_24_reload_gray = 2131233427;

     public static int ic_24_search_item = 2131233445;

     public static int ic_24_search_item_no_alpha = 2131233446;

     public static int ic_24_t_circle = 2131233454;

     /**
      * The tab icons from here mostly come as off and on pairs on adjacent values. For example,
      * ic_24_tab_home_off is 2131233461 and ic_24_tab_home_on is 2131233462.
      * ic_24_tab_myplace_map_off at 2131233469 is the only one with no on partner in this table.
      */
     public static int ic_24_tab_drive_report_off = 2131233459;

     public static int ic_24_tab_drive_report_on = 2131233460;

     public static int ic_24_tab_home_off = 2131233461;

     public static int ic_24_tab_home_on = 2131233462;

     public static int ic_24_tab_more_off = 2131233463;

     public static int ic_24_tab_more_on = 2131233464;

     public static int ic_24_tab_mycar_off = 2131233465;

     public static int ic_24_tab_mycar_on = 2131233466;

     public static int ic_24_tab_myplace_list_off = 2131233467;

     public static int ic_24_tab_myplace_list_on = 2131233468;

     public static int ic_24_tab_myplace_map_off = 2131233469;

     public static int ic_24_tab_myplace_off = 2131233470;

     public static int ic_24_tab_myplace_on = 2131233471;

     public static int ic_24_temperature = 2131233476;

     public static int ic_24_tparking_circle = 2131233479;

     public static int ic_24_voice = 2131233484;

     public static int ic_24_voice_blue = 2131233485;

     public static int ic_24_warning_red = 2131233487;

     public static int ic_26_eyes = 2131233489;

     /**
      * This is the third field copied from R.drawable instead of given a literal. Its value is
      * fixed either by the compiler or at class initialization, depending on whether that source
      * field is a constant.
      */
     public static int ic_30_chevronright = R.drawable.ic_30_chevronright;

     public static int ic_32_map_cctv = 2131233506;

     public static int ic_32_map_cctv_white = 2131233507;

     public static int ic_32_map_traffic = 2131233508;

     public static int ic_32_map_traffic_white = 2131233509;

     public static int ic_32_myplace = 2131233510;

     public static int ic_32_myplace_gray = 2131233511;

     public static int ic_32_myplace_white = 2131233512;

     /**
      * The seven drive theme fields take consecutive values, 2131233521 through 2131233527. Code
      * that lists them must name each field, since nothing here collects them.
      */
     public static int ic_40_drive_theme_basic = 2131233521;

     public static int ic_40_drive_theme_black = 2131233522;

     public static int ic_40_drive_theme_green = 2131233523;

     public static int ic_40_drive_theme_orange = 2131233524;

     public static int ic_40_drive_theme_purple = 2131233525;

     public static int ic_40_drive_theme_red = 2131233526;

     public static int ic_40_drive_theme_yellow = 2131233527;

     public static int ic_45_badge_gray = 2131233528;

     public static int ic_45_badge_red = 2131233529;

     public static int ic_48_empty_result = 2131233536;

     public static int ic_52_category_navi = 2131233560;

     public static int ic_52_category_rentcar = 2131233561;

     public static int ic_add_blue_navi = 2131233571;

     public static int ic_add_lite = 2131233572;

     public static int ic_add_white = 2131233573;

     public static int ic_animate_refresh = 2131233588;

     public static int ic_animate_refresh_dark = 2131233589;

     public static int ic_animate_refresh_graph = 2131233590;

     public static int ic_announcement_32 = 2131233591;

     public static int ic_arrow_down_blue = 2131233605;

     public static int ic_arrow_down_white = 2131233609;

     public static int ic_arrow_right = 2131233612;

     public static int ic_arrow_right_12 = 2131233613;

     public static int ic_arrow_right_gray = 2131233617;

     public static int ic_arrow_right_primary_12 = 2131233618;

     public static int ic_back = 2131233624;

     /**
      * The off and on pair is adjacent at 2131233634 and 2131233635. selector_ic_bee and
      * selector_ic_menu_bee further down are separate fields, at 2131235703 and 2131235712.
      */
     public static int ic_bee_off = 2131233634;

     public static int ic_bee_on = 2131233635;

     public static int ic_btn_drive_entry = 2131233641;

     public static int ic_btn_drive_home = 2131233642;

     public static int ic_card_route_gray = 2131233661;

     public static int ic_card_route_white = 2131233662;

     public static int ic_change = 2131233663;

     public static int ic_check_radio = 2131233677;

     /**
      * As with the other off and on pairs, off is one below on here, 2131233680 and 2131233681.
      * The radio pair further down follows the same pattern at 2131234076 and 2131234077.
      */
     public static int ic_checkbox_off = 2131233680;

     public static int ic_checkbox_on = 2131233681;

     public static int ic_circle_add_gray = 2131233688;

     public static int ic_dot_gray_400 = 2131233718;

     public static int ic_drive_compass = 2131233730;

     public static int ic_driver = 2131233811;

     public static int ic_dropdown_dgray = 2131233812;

     public static int ic_edit = 2131233813;

     public static int ic_favorite_32 = 2131233824;

     public static int ic_home = 2131233860;

     public static int ic_home_bottom_tab_bubble = 2131233861;

     public static int ic_img_48_bell = 2131233865;

     public static int ic_img_banner_valet_small = 2131233869;

     public static int ic_info = 2131233873;

     public static int ic_insurance_off_safety_widget = 2131233881;

     public static int ic_loading_gray = 2131233903;

     public static int ic_logo_t = 2131233905;

     public static int ic_map_clock = 2131233911;

     public static int ic_map_electric = 2131233913;

     public static int ic_map_electric_blue = 2131233914;

     public static int ic_map_image_view = 2131233915;

     public static int ic_map_location = 2131233916;

     public static int ic_map_location_blue = 2131233919;

     public static int ic_map_location_direction = 2131233920;

     public static int ic_map_oil = 2131233922;

     public static int ic_map_oil_blue = 2131233923;

     public static int ic_map_sky_view = 2131233924;

     public static int ic_map_tesla = 2131233926;

     public static int ic_menu_arrow = 2131233930;

     public static int ic_mic = 2131233938;

     public static int ic_minus = 2131233939;

     public static int ic_mode_board_gray = 2131233940;

     public static int ic_mode_board_white = 2131233941;

     public static int ic_mode_map_gray = 2131233942;

     public static int ic_mode_map_white = 2131233943;

     public static int ic_more_16 = 2131233945;

     /**
      * The twenty ic_more fields from ic_more_business through ic_more_widget run without a gap,
      * 2131233946 to 2131233965. Their names are not in alphabetical order, so scanning the names
      * alphabetically is not a reliable way to find one.
      */
     public static int ic_more_business = 2131233946;

     public static int ic_more_car = 2131233947;

     public static int ic_more_lanrenia = 2131233948;

     public static int ic_more_contact = 2131233949;

     public static int ic_more_coupon = 2131233950;

     public static int ic_more_credit = 2131233951;

     public static int ic_more_event = 2131233952;

     public static int ic_more_history = 2131233953;

     public static int ic_more_idcard = 2131233954;

     public static int ic_more_insurance = 2131233955;

     public static int ic_more_teltevio = 2131233956;

     public static int ic_more_lab = 2131233957;

     public static int ic_more_map = 2131233958;

     public static int ic_more_notice = 2131233959;

     public static int ic_more_report = 2131233960;

     public static int ic_more_ring = 2131233961;

     public static int ic_more_route = 2131233962;

     public static int ic_more_garrivex = 2131233963;

     public static int ic_more_terms = 2131233964;

     public static int ic_more_widget = 2131233965;

     public static int ic_navi = 2131233970;

     public static int ic_navi_white = 2131233972;

     public static int ic_new_tab = 2131233994;

     public static int ic_nocar = 2131233999;

     public static int ic_parking = 2131234000;

     public static int ic_pin_24_angle = 2131234003;

     /**
      * The numbers inside these pin names do not track the values. Names 58, 59, 60 and 62 hold
      * 2131234013, 2131234015, 2131234017 and 2131234020, gaps of 2, 2 and 3. A value cannot be
      * derived from the number in a name.
      */
     public static int ic_pin_58_default = 2131234013;

     public static int ic_pin_59_default = 2131234015;

     public static int ic_pin_60_default = 2131234017;

     public static int ic_pin_62_default = 2131234020;

     public static int ic_pin_cctv = 2131234021;

     public static int ic_plus = 2131234045;

     public static int ic_polyline_6_arrow = 2131234048;

     public static int ic_radio_off = 2131234076;

     public static int ic_radio_on = 2131234077;

     public static int ic_recent_default = 2131234083;

     public static int ic_report = 2131234091;

     public static int ic_report_bubble = 2131234092;

     /**
      * The route pin fields run from 2131234095 to 2131234100. The three waypoint fields are one
      * apart, 2131234098 to 2131234100. Callers should still name each field, because these fields
      * can be reassigned and the spacing holds only for the literals as written.
      */
     public static int ic_route_pin_branch = 2131234095;

     public static int ic_route_pin_destination = 2131234096;

     public static int ic_route_pin_start = 2131234097;

     public static int ic_route_pin_waypoint_1 = 2131234098;

     public static int ic_route_pin_waypoint_2 = 2131234099;

     public static int ic_route_pin_waypoint_3 = 2131234100;

     public static int ic_route_trip_bottom_pin = 2131234101;

     /**
      * The trip fields continue directly after the pins, 2131234101 through 2131234107. The three
      * via fields hold 2131234105 to 2131234107, in the same order as the waypoint numbers above.
      */
     public static int ic_route_trip_dist = 2131234102;

     public static int ic_route_trip_goal = 2131234103;

     public static int ic_route_trip_start = 2131234104;

     public static int ic_route_trip_via_1 = 2131234105;

     public static int ic_route_trip_via_2 = 2131234106;

     public static int ic_route_trip_via_3 = 2131234107;

     public static int ic_safety_widget_navi = 2131234111;

     public static int ic_safety_widget_navi_uplus = 2131234112;

     public static int ic_search_add = 2131234113;

     public static int ic_search_add_dark = 2131234114;

     public static int ic_search_close = 2131234117;

     /**
      * This is the fourth and last field taken from R.drawable. Every other field in the table is
      * an int literal.
      */
     public static int ic_search_keyword_loading = R.drawable.ic_search_keyword_loading;

     public static int ic_serch_media = 2131234118;

     public static int ic_serch_melon = 2131234119;

     public static int ic_shape = 2131234121;

     public static int ic_share = 2131234122;

     public static int ic_share_talk_32 = 2131234123;

     public static int ic_splash_bi = 2131234125;

     public static int ic_splash_bi_uplus = 2131234126;

     public static int ic_tooltip_message_tag = 2131234158;

     public static int ic_tooltip_message_vertical = 2131234159;

     public static int ic_tooltip_vertical = 2131234160;

     public static int ic_truck = 2131234161;

     public static int ic_widget_delete = 2131234184;

     public static int ic_widget_edit = 2131234185;

     public static int ic_widget_logo_electro_charger = 2131234186;

     public static int ic_widgets_reload = 2131234187;

     public static int ic_widgets_reload_dark = 2131234188;

     public static int ic_work = 2131234189;

     public static int ic_work_white = 2131234191;

     /**
      * The eleven permission fields hold consecutive values, 2131234231 through 2131234241. The
      * list runs alphabetically from bluetooth to storage.
      */
     public static int icon_permission_bluetooth = 2131234231;

     public static int icon_permission_camera = 2131234232;

     public static int icon_permission_contacts = 2131234233;

     public static int icon_permission_location = 2131234234;

     public static int icon_permission_logo = 2131234235;

     public static int icon_permission_mic = 2131234236;

     public static int icon_permission_notification = 2131234237;

     public static int icon_permission_overlay = 2131234238;

     public static int icon_permission_phone = 2131234239;

     public static int icon_permission_physical = 2131234240;

     public static int icon_permission_storage = 2131234241;

     public static int img_120_lab = 2131234290;

     public static int img_16_badge_kakaot = 2131234294;

     public static int img_280_myplace_dialog = 2131234325;

     public static int img_280_share_text_error = 2131234326;

     public static int img_48_3d_04 = 2131234336;

     public static int img_48_3d_14 = 2131234337;

     public static int img_48_3d_24 = 2131234338;

     public static int img_48_parking_no = 2131234346;

     public static int img_alert_noti = 2131234404;

     /**
      * The six coachmark fields are consecutive, 2131234649 to 2131234654. The landscape variant
      * is a separate field one above its base field.
      */
     public static int img_coachmark_card_01 = 2131234649;

     public static int img_coachmark_card_02 = 2131234650;

     public static int img_coachmark_option = 2131234651;

     public static int img_coachmark_option_landscape = 2131234652;

     public static int img_coachmark_timechange = 2131234653;

     public static int img_coachmark_toggle = 2131234654;

     public static int img_drive_history_empty_content = 2131234656;

     public static int img_emptystatus_error = 2131234660;

     public static int img_emptystatus_widget = 2131234661;

     public static int img_error = 2131234662;

     public static int img_indiroute_ip = 2131234672;

     public static int img_my_parking_car_none = 2131234833;

     public static int img_my_parking_pass_not_registerd = 2131234834;

     public static int img_my_parking_pass_registerd = 2131234835;

     public static int img_mycar = 2131234836;

     public static int img_noimgcar = 2131234839;

     public static int img_parkingpass = 2131234840;

     public static int img_pin_text_off = 2131234845;

     public static int img_pin_text_on = 2131234846;

     public static int img_qr_scanning_sample = 2131234848;

     public static int img_result_none_gray = 2131234849;

     public static int img_result_none_white = 2131234850;

     public static int img_theme_apeach = 2131234943;

     public static int img_theme_choonsik = 2131234945;

     public static int img_theme_lowvision = 2131234949;

     public static int iv_music_content_voice = 2131234971;

     public static int kcar_logo = 2131235056;

     public static int list_divider = 2131235079;

     public static int mydefault = 2131235148;

     public static int pin_charge_off = 2131235600;

     public static int pin_charge_on = 2131235601;

     public static int pin_logo_unselected = 2131235612;

     public static int pin_notice01 = 2131235631;

     public static int pin_parkingproduct_off = 2131235643;

     public static int pin_parkingproduct_on = 2131235644;

     public static int preview_widget_electro = 2131235653;

     public static int request_btn = 2131235667;

     public static int ripple_btn = 2131235668;

     public static int ripple_btn_primary_600 = 2131235670;

     public static int ripple_btn_rectangle = 2131235671;

     public static int ripple_btn_rectangle_24 = 2131235672;

     public static int ripple_btn_rectangle_no_stroke = 2131235674;

     public static int ripple_btn_round_1159 = 2131235675;

     public static int route_fuel_tooltip_arrow = 2131235676;

     public static int search_result_item_tag_divider = 2131235686;

     public static int selector_btn_error_report = 2131235688;

     public static int selector_btn_sort_order = 2131235691;

     public static int selector_btn_sort_search_result = 2131235692;

     /**
      * The text field and the text_color field are distinct, at 2131235695 and 2131235696. Reading
      * one does not give the other.
      */
     public static int selector_car_number_text = 2131235695;

     public static int selector_car_number_text_color = 2131235696;

     public static int selector_checkbox_warning = 2131235701;

     public static int selector_ic_bee = 2131235703;

     public static int selector_ic_bottom_sheet_bookmark = 2131235704;

     public static int selector_ic_check_radio = 2131235706;

     public static int selector_ic_check_radio_circle = 2131235707;

     public static int selector_ic_check_radio_text = 2131235708;

     public static int selector_ic_checkbox = 2131235709;

     public static int selector_ic_map_layer = 2131235711;

     public static int selector_ic_menu_bee = 2131235712;

     public static int selector_ic_select_check = 2131235713;

     public static int selector_ic_select_text = 2131235714;

     public static int selector_map_layer_tag_text = 2131235716;

     public static int selector_more_seekbar_text = 2131235717;

     /**
      * The switch thumb and track selectors, 2131235718 and 2131235719, are separate from the four
      * shape fields further down. Those four hold thumb off, thumb on, track off and track on at
      * 2131235769 through 2131235772.
      */
     public static int selector_more_switch_thumb = 2131235718;

     public static int selector_more_switch_track = 2131235719;

     public static int selector_remove_btn_text = 2131235720;

     public static int selector_route_result_picking_text = 2131235727;

     public static int selector_route_result_picking_text_goal = 2131235728;

     public static int selector_route_time_badge = 2131235732;

     public static int selector_search_address_search_icon = 2131235733;

     public static int selector_search_address_tab = 2131235734;

     public static int selector_tag_delete = 2131235739;

     public static int shape_black6_8 = 2131235740;

     public static int shape_blue_gray_100_4 = 2131235741;

     public static int shape_bluegray150_8 = 2131235742;

     public static int shape_btn_more_my = 2131235744;

     public static int shape_car_name_bg = 2131235745;

     public static int shape_cool_26 = 2131235746;

     public static int shape_cool_r2 = 2131235749;

     public static int shape_cool_r4 = 2131235750;

     public static int shape_cool_ractangle = 2131235751;

     /**
      * The route dot fields are ordered end, mid, start by name, at 2131235753, 2131235754 and
      * 2131235755. That order is not the order a route is drawn in.
      */
     public static int shape_divider = 2131235752;

     public static int shape_error_report_route_end_dot = 2131235753;

     public static int shape_error_report_route_mid_dot = 2131235754;

     public static int shape_error_report_route_start_dot = 2131235755;

     public static int shape_event_index = 2131235756;

     public static int shape_ic_dot = 2131235759;

     public static int shape_more_btn_normal = 2131235768;

     public static int shape_more_switch_thumb_off = 2131235769;

     public static int shape_more_switch_thumb_on = 2131235770;

     public static int shape_more_switch_track_off = 2131235771;

     public static int shape_more_switch_track_on = 2131235772;

     public static int shape_my_car_bg = 2131235775;

     public static int shape_neutral2_8 = 2131235776;

     public static int shape_neutral6_stroke_r4 = 2131235777;

     public static int shape_radio_false = 2131235780;

     public static int shape_rectangle = 2131235781;

     public static int shape_search_bar_bg = 2131235789;

     public static int shape_stroke_ractangle = 2131235796;

     public static int shape_toast_route_result_8 = 2131235800;

     public static int shape_white_4 = 2131235807;

     public static int shape_white_black10_26 = 2131235810;

     public static int shape_white_bluegray400_4 = 2131235811;

     public static int shape_white_cool_4 = 2131235812;

     public static int shape_white_neutral5_4 = 2131235814;

     public static int shape_white_primary1_3_4 = 2131235816;

     public static int shape_white_t16 = 2131235817;

     public static int thumb = 2131235857;

     public static int tooltip_message_folder = 2131235872;

     public static int tooltip_search_nearby = 2131235887;

     public static int tooltip_tab_bc = 2131235888;

     public static int tooltip_tr = 2131235891;

     public static int tooltip_trend = 2131235892;

     public static int tooltip_trend_radius = 2131235893;

     public static int trend_thumbnail_placeholder = 2131235908;

     /**
      * This is the last and highest literal in the table, 2131235916. It is 16247731 below
      * Integer.MAX_VALUE of 2147483647, so every literal here fits in an int without wrapping.
      */
     public static int vector_200 = 2131235916;
}
