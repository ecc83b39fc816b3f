/*
 * Holds a flat table of named int identifiers as public static fields of one final class, with no
 * methods and no behaviour beyond holding the values. Callers read a field by name, such as
 * StringResources.label_cancel, and the first such read runs the class's static initialization,
 * which assigns every field in declaration order. Fields are listed in ascending name order, and
 * each value is larger than the one before it, so no two fields share a value. The fields are not
 * final, so a read returns whatever the field holds at that moment, not a constant fixed at
 * compile time.
 */
package drive.viewmodel;

/**
 * The class is final, so it cannot be extended. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry no state because every field is static.
 * Being final does not make the fields final: any code that can see this public class can assign a
 * new value to any of them. Because the fields are not constant expressions, they cannot be used
 * as switch case labels, and each use reads the field at run time.
 */
public final class StringResources {
    /**
     * Every value here is a positive int because the top byte, 0x7f, is below the sign bit. For
     * example, 0x7f120451 appears in decimal as 2131887185 when it is concatenated into a string
     * or logged with a plain int format. For every field, the value shifted right by 16 bits gives
     * 0x7f12, and only the low 16 bits differ, from 0x0451 here up to 0x2180 at the last field.
     */
    public static int bottom_bar_car = 0x7f120451;
    public static int bottom_bar_cctv = 0x7f120452;
    public static int bottom_bar_multi_route = 0x7f120453;
    public static int bottom_bar_via = 0x7f120454;
    public static int bottom_bar_yugo = 0x7f120455;
    /**
     * After bottom_bar_yugo at 0x7f120455, the values jump to 0x7f120463, a step of 14. A field's
     * position in the table therefore does not give its value by counting. For example,
     * bottom_bar_car plus 5 is 0x7f120456, which no field holds. Within the eleven
     * bottom_multiroute_ fields the values are consecutive again, running from 0x7f120463 to
     * 0x7f12046d.
     */
    public static int bottom_multiroute_message_1 = 0x7f120463;
    public static int bottom_multiroute_message_before = 0x7f120464;
    public static int bottom_multiroute_message_default = 0x7f120465;
    public static int bottom_multiroute_message_frequent = 0x7f120466;
    public static int bottom_multiroute_title_before = 0x7f120467;
    public static int bottom_multiroute_title_cheaper_way = 0x7f120468;
    public static int bottom_multiroute_title_default = 0x7f120469;
    public static int bottom_multiroute_title_faster_way = 0x7f12046a;
    public static int bottom_multiroute_title_frequent = 0x7f12046b;
    public static int bottom_multiroute_title_recommend = 0x7f12046c;
    public static int bottom_multiroute_title_shorter_way = 0x7f12046d;
    /**
     * The three bottom_route_detail_ fields start at 0x7f120470, three above the previous
     * 0x7f12046d, so 0x7f12046e and 0x7f12046f belong to no field. info1 to info3 rise in step
     * with their single-digit suffixes.
     */
    public static int bottom_route_detail_current = 0x7f120470;
    public static int bottom_route_detail_info1 = 0x7f120471;
    public static int bottom_route_detail_info2 = 0x7f120472;
    public static int bottom_route_detail_info3 = 0x7f120473;
    /**
     * button_ fields sort after every bottom_ field because 'u' follows 'o' in the second
     * character. That is why their values, 0x7f12048d and 0x7f12048e, sit above all bottom_ values
     * even though both prefixes start with 'b'.
     */
    public static int button_full_route = 0x7f12048d;
    public static int button_select_other_route = 0x7f12048e;
    /**
     * compass_view and current_position take 0x7f1206c4 and 0x7f1207af, far above 0x7f12048e.
     * Numbers lying between two neighbouring fields cannot be assumed to belong to this table.
     */
    public static int compass_view = 0x7f1206c4;
    public static int current_position = 0x7f1207af;
    /**
     * The seven finish_drive_bottom_sheet_ fields hold consecutive values from 0x7f1209b7 to
     * 0x7f1209bd. Their order follows the text after the shared prefix: drive_car_ins_drive_desc,
     * then drive_car_ins_safety_desc, then drive_title, since 'c' sorts before 't' after "drive_".
     */
    public static int finish_drive_bottom_sheet_drive_car_ins_drive_desc = 0x7f1209b7;
    public static int finish_drive_bottom_sheet_drive_car_ins_safety_desc = 0x7f1209b8;
    public static int finish_drive_bottom_sheet_drive_title = 0x7f1209b9;
    public static int finish_drive_bottom_sheet_finish_app = 0x7f1209ba;
    public static int finish_drive_bottom_sheet_finish_drive = 0x7f1209bb;
    public static int finish_drive_bottom_sheet_finish_safety = 0x7f1209bc;
    public static int finish_drive_bottom_sheet_safety_title = 0x7f1209bd;
    public static int gps_abusing_info_text = 0x7f1209d6;
    /**
     * The two hud_ fields are five apart, at 0x7f120c6b and 0x7f120c70, so the four values between
     * them belong to no field.
     */
    public static int hud_killomitor_per_hour = 0x7f120c6b;
    public static int hud_remain_time_postfix = 0x7f120c70;
    /**
     * The four kn_map_multiroute_ fields are consecutive, from 0x7f120dc0 to 0x7f120dc3. Their
     * order is set by name alone, so decrease comes before distance_same and distance_same before
     * increase ("dec" < "dis" < "inc").
     */
    public static int kn_map_multiroute_1min = 0x7f120dc0;
    public static int kn_map_multiroute_decrease = 0x7f120dc1;
    public static int kn_map_multiroute_distance_same = 0x7f120dc2;
    public static int kn_map_multiroute_increase = 0x7f120dc3;
    /**
     * The 56 label_ fields form the largest run here, from 0x7f120ded up to label_yes_2 at
     * 0x7f120fc5. That range covers 473 values, so most numbers inside it belong to no field, and
     * a range test on the two end values would match numbers outside this table.
     */
    public static int label_agree = 0x7f120ded;
    public static int label_all = 0x7f120dee;
    public static int label_apply = 0x7f120df0;
    public static int label_around = 0x7f120df8;
    public static int label_back = 0x7f120df9;
    public static int label_cancel = 0x7f120dfc;
    public static int label_cancel_directions = 0x7f120dfd;
    public static int label_change = 0x7f120e03;
    public static int label_close = 0x7f120e06;
    public static int label_complete = 0x7f120e07;
    public static int label_confirm = 0x7f120e08;
    public static int label_continue_directions = 0x7f120e09;
    public static int label_continue_directions_popup = 0x7f120e0a;
    public static int label_copy = 0x7f120e0b;
    public static int label_cost = 0x7f120e0d;
    public static int label_current_location = 0x7f120e0e;
    public static int label_decrease = 0x7f120e10;
    public static int label_delete = 0x7f120e13;
    /**
     * label_dis_agree is 0x7f120e46, which is 51 above label_delete at 0x7f120e13. It sorts after
     * label_delete because 'i' follows 'e' after "label_d". distance, dog and edit then follow at
     * one step each.
     */
    public static int label_dis_agree = 0x7f120e46;
    public static int label_distance = 0x7f120e47;
    public static int label_dog = 0x7f120e48;
    public static int label_edit = 0x7f120e49;
    public static int label_equal = 0x7f120e51;
    public static int label_home = 0x7f120e56;
    public static int label_increase = 0x7f120e6c;
    public static int label_kakao_navi = 0x7f120e6d;
    public static int label_list_more = 0x7f120e6f;
    public static int label_lot_number_address = 0x7f120e72;
    public static int label_modify = 0x7f120e87;
    /**
     * The three next_time fields hold consecutive values, 0x7f120edc to 0x7f120ede. The unsuffixed
     * name sorts first because it is a prefix of the other two, and _2 comes before _3 by digit
     * order.
     */
    public static int label_next_time = 0x7f120edc;
    public static int label_next_time_2 = 0x7f120edd;
    public static int label_next_time_3 = 0x7f120ede;
    public static int label_no = 0x7f120edf;
    public static int label_notice = 0x7f120ee1;
    public static int label_people_count = 0x7f120ee7;
    public static int label_retry = 0x7f120f02;
    /**
     * label_safe_driving, label_safe_driving_beehive and label_safety_drive take 0x7f120f22 to
     * 0x7f120f24 in that order. The underscore, 0x5F, sorts below 't', 0x74, so "safe_" comes
     * before "safet".
     */
    public static int label_safe_driving = 0x7f120f22;
    public static int label_safe_driving_beehive = 0x7f120f23;
    public static int label_safety_drive = 0x7f120f24;
    public static int label_save = 0x7f120f25;
    public static int label_saved = 0x7f120f26;
    public static int label_select_delete = 0x7f120f53;
    public static int label_setting = 0x7f120f5d;
    public static int label_setting_right_now = 0x7f120f91;
    public static int label_setup = 0x7f120f9d;
    public static int label_start_place = 0x7f120fa9;
    public static int label_street_name_address = 0x7f120faa;
    public static int label_termination = 0x7f120fae;
    public static int label_time = 0x7f120fb0;
    public static int label_tollfee = 0x7f120fb5;
    public static int label_version_update = 0x7f120fbc;
    public static int label_version_update_notice = 0x7f120fbd;
    public static int label_withdraw = 0x7f120fc2;
    public static int label_work = 0x7f120fc3;
    public static int label_yes = 0x7f120fc4;
    public static int label_yes_2 = 0x7f120fc5;
    /**
     * The map_ fields span 0x7f1210d2 to 0x7f1210ea. The first seven are consecutive up to
     * 0x7f1210d8, and map_via_pin_text then jumps by 18.
     */
    public static int map_anchor_address_not_available = 0x7f1210d2;
    public static int map_anchor_current = 0x7f1210d3;
    public static int map_anchor_goal = 0x7f1210d4;
    public static int map_anchor_gps_not_available = 0x7f1210d5;
    public static int map_anchor_ins = 0x7f1210d6;
    public static int map_anchor_road = 0x7f1210d7;
    public static int map_car_icon_label_airport = 0x7f1210d8;
    public static int map_via_pin_text = 0x7f1210ea;
    public static int msg_address_none = 0x7f121402;
    public static int msg_clipboard_copy_fail = 0x7f121415;
    public static int msg_destination_delete_check = 0x7f121422;
    public static int msg_emoticons_not_supported = 0x7f121426;
    public static int msg_error_abnormal_access = 0x7f121427;
    public static int msg_error_abnormal_uri = 0x7f121428;
    /**
     * The twenty msg_error_ fields, from 0x7f121427 to 0x7f12143a, are consecutive.
     * google_play_service sorts before googleplay_fail because '_' is below 'p'.
     */
    public static int msg_error_code = 0x7f121429;
    public static int msg_error_drive_finish = 0x7f12142a;
    public static int msg_error_google_play_service = 0x7f12142b;
    public static int msg_error_googleplay_fail = 0x7f12142c;
    public static int msg_error_gps_fail = 0x7f12142d;
    public static int msg_error_guidance_finish = 0x7f12142e;
    public static int msg_error_login_fail_retry = 0x7f12142f;
    public static int msg_error_navi_dormant_account_msg = 0x7f121430;
    public static int msg_error_navi_dormant_account_title = 0x7f121431;
    public static int msg_error_navi_force_update_msg = 0x7f121432;
    public static int msg_error_navi_recommend_update_msg = 0x7f121433;
    public static int msg_error_navi_update_title = 0x7f121434;
    public static int msg_error_network_connection_check = 0x7f121435;
    public static int msg_error_not_supported = 0x7f121436;
    public static int msg_error_route = 0x7f121437;
    public static int msg_error_sdk_temporary_fail = 0x7f121438;
    public static int msg_error_sdk_temporary_fail_msg = 0x7f121439;
    public static int msg_error_temporary_fail = 0x7f12143a;
    public static int msg_ferry_guide_included = 0x7f12143c;
    public static int msg_goal_indoor_navi = 0x7f12143d;
    public static int msg_goal_indoor_navi_button = 0x7f12143e;
    public static int msg_phone_not_supported = 0x7f1214bc;
    public static int msg_regist_destination_complete = 0x7f1214bf;
    public static int msg_regist_destination_fail = 0x7f1214c0;
    public static int msg_rei_ignore = 0x7f1214c1;
    public static int msg_rei_ignore_base_text = 0x7f1214c2;
    public static int msg_request_info_fail = 0x7f1214c4;
    public static int msg_termination_dortalor = 0x7f1214ff;
    /**
     * The four truck_route fields are consecutive, 0x7f121501 to 0x7f121504. height comes before
     * height_weight because it is a prefix of it, and both come before weight. 0x7f121500, between
     * this run and the field above, belongs to no field.
     */
    public static int msg_truck_route_default = 0x7f121501;
    public static int msg_truck_route_height = 0x7f121502;
    public static int msg_truck_route_height_weight = 0x7f121503;
    public static int msg_truck_route_weight = 0x7f121504;
    /**
     * The seventeen noti_ fields run without a gap from 0x7f121864 to 0x7f121874. Any value in
     * that closed range matches exactly one noti_ field.
     */
    public static int noti_app_content = 0x7f121864;
    public static int noti_app_title = 0x7f121865;
    public static int noti_auto_title = 0x7f121866;
    public static int noti_channel_drive_state_view = 0x7f121867;
    public static int noti_channel_navi_promotion_info = 0x7f121868;
    public static int noti_channel_navi_service_info = 0x7f121869;
    public static int noti_channel_navi_warning = 0x7f12186a;
    public static int noti_drive_content = 0x7f12186b;
    public static int noti_drive_insurance_title = 0x7f12186c;
    public static int noti_drive_title = 0x7f12186d;
    public static int noti_drive_title_stop = 0x7f12186e;
    public static int noti_group_drive_title = 0x7f12186f;
    public static int noti_safety_drive_content = 0x7f121870;
    public static int noti_safety_drive_insurance_title = 0x7f121871;
    public static int noti_safety_drive_title = 0x7f121872;
    public static int noti_safety_drive_uplus_content = 0x7f121873;
    public static int noti_uplus_title = 0x7f121874;
    /**
     * The 78 rg_ fields fill 0x7f121959 through 0x7f1219a6 with no gaps. A value v with
     * rg_change_left_highway <= v <= rg_via therefore matches exactly one rg_ field and no field
     * from another prefix. This holds only while none of these non-final fields has been
     * reassigned.
     */
    public static int rg_change_left_highway = 0x7f121959;
    public static int rg_change_right_highway = 0x7f12195a;
    public static int rg_cross_road = 0x7f12195b;
    /**
     * The numeric suffixes follow string order, not number order. rg_direction1 is 0x7f12195c,
     * rg_direction10 is 0x7f12195d, and rg_direction2 is 0x7f121960. So value = rg_direction1 + n
     * - 1 gives the wrong field: for n = 2 the real offset is 4, and for n = 10 it is 1.
     */
    public static int rg_direction1 = 0x7f12195c;
    public static int rg_direction10 = 0x7f12195d;
    public static int rg_direction11 = 0x7f12195e;
    public static int rg_direction12 = 0x7f12195f;
    public static int rg_direction2 = 0x7f121960;
    public static int rg_direction3 = 0x7f121961;
    public static int rg_direction4 = 0x7f121962;
    public static int rg_direction5 = 0x7f121963;
    public static int rg_direction6 = 0x7f121964;
    public static int rg_direction7 = 0x7f121965;
    public static int rg_direction8 = 0x7f121966;
    public static int rg_direction9 = 0x7f121967;
    public static int rg_goal = 0x7f121968;
    public static int rg_hipass = 0x7f121969;
    public static int rg_in_cityway = 0x7f12196a;
    public static int rg_in_ferry = 0x7f12196b;
    public static int rg_in_highway = 0x7f12196c;
    public static int rg_join_after_branch = 0x7f12196d;
    public static int rg_left_direction = 0x7f12196e;
    public static int rg_left_in_cityway = 0x7f12196f;
    public static int rg_left_in_highway = 0x7f121970;
    public static int rg_left_out_cityway = 0x7f121971;
    public static int rg_left_out_highway = 0x7f121972;
    public static int rg_left_straight = 0x7f121973;
    public static int rg_left_turn = 0x7f121974;
    public static int rg_nonstop_tollgate = 0x7f121975;
    public static int rg_out_cityway = 0x7f121976;
    public static int rg_out_ferry = 0x7f121977;
    public static int rg_out_highway = 0x7f121978;
    public static int rg_over_path = 0x7f121979;
    public static int rg_over_path_side = 0x7f12197a;
    public static int rg_p_turn = 0x7f12197b;
    public static int rg_right_direction = 0x7f12197c;
    public static int rg_right_in_cityway = 0x7f12197d;
    public static int rg_right_in_highway = 0x7f12197e;
    public static int rg_right_out_cityway = 0x7f12197f;
    public static int rg_right_out_highway = 0x7f121980;
    public static int rg_right_straight = 0x7f121981;
    public static int rg_right_turn = 0x7f121982;
    /**
     * The rg_rotary run uses the same 1, 10, 11, 12, 2 … 9 order. rg_rotary12 is 0x7f121986 while
     * rg_rotary2 is 0x7f121987, so selecting one by its suffix needs an explicit name-to-field
     * mapping.
     */
    public static int rg_rotary1 = 0x7f121983;
    public static int rg_rotary10 = 0x7f121984;
    public static int rg_rotary11 = 0x7f121985;
    public static int rg_rotary12 = 0x7f121986;
    public static int rg_rotary2 = 0x7f121987;
    public static int rg_rotary3 = 0x7f121988;
    public static int rg_rotary4 = 0x7f121989;
    public static int rg_rotary5 = 0x7f12198a;
    public static int rg_rotary6 = 0x7f12198b;
    public static int rg_rotary7 = 0x7f12198c;
    public static int rg_rotary8 = 0x7f12198d;
    public static int rg_rotary9 = 0x7f12198e;
    /**
     * rg_roundabout1 is exactly 12 above rg_rotary1 (0x8f − 0x83). Both runs of twelve share one
     * suffix order, so each roundabout field equals the rotary field with the same suffix plus 12.
     * For example, rg_rotary9 0x7f12198e + 12 = 0x7f12199a, which is rg_roundabout9.
     */
    public static int rg_roundabout1 = 0x7f12198f;
    public static int rg_roundabout10 = 0x7f121990;
    public static int rg_roundabout11 = 0x7f121991;
    public static int rg_roundabout12 = 0x7f121992;
    public static int rg_roundabout2 = 0x7f121993;
    public static int rg_roundabout3 = 0x7f121994;
    public static int rg_roundabout4 = 0x7f121995;
    public static int rg_roundabout5 = 0x7f121996;
    public static int rg_roundabout6 = 0x7f121997;
    public static int rg_roundabout7 = 0x7f121998;
    public static int rg_roundabout8 = 0x7f121999;
    public static int rg_roundabout9 = 0x7f12199a;
    public static int rg_route_change_pos = 0x7f12199b;
    public static int rg_service_area = 0x7f12199c;
    public static int rg_snd_via_point = 0x7f12199d;
    public static int rg_start = 0x7f12199e;
    public static int rg_straight = 0x7f12199f;
    public static int rg_straight_next = 0x7f1219a0;
    /**
     * rg_tg sorts before rg_tollgate because 'g' is below 'o', giving 0x7f1219a1 and 0x7f1219a2.
     */
    public static int rg_tg = 0x7f1219a1;
    public static int rg_tollgate = 0x7f1219a2;
    public static int rg_u_turn = 0x7f1219a3;
    public static int rg_under_path = 0x7f1219a4;
    public static int rg_under_path_side = 0x7f1219a5;
    public static int rg_via = 0x7f1219a6;
    /**
     * route_setting_ fields come after every rg_ field because 'o' follows 'g'. Their 22 values,
     * 0x7f1219e5 to 0x7f1219fa, are consecutive, with each drive_theme_ entry placed by name from
     * appeach through yellow.
     */
    public static int route_setting_auto_rotate_screen = 0x7f1219e5;
    public static int route_setting_cctv = 0x7f1219e6;
    public static int route_setting_drive_theme_appeach = 0x7f1219e7;
    public static int route_setting_drive_theme_black = 0x7f1219e8;
    public static int route_setting_drive_theme_choonsik = 0x7f1219e9;
    public static int route_setting_drive_theme_default = 0x7f1219ea;
    public static int route_setting_drive_theme_green = 0x7f1219eb;
    public static int route_setting_drive_theme_jordi = 0x7f1219ec;
    public static int route_setting_drive_theme_low_vision = 0x7f1219ed;
    public static int route_setting_drive_theme_orange = 0x7f1219ee;
    public static int route_setting_drive_theme_purple = 0x7f1219ef;
    public static int route_setting_drive_theme_red = 0x7f1219f0;
    public static int route_setting_drive_theme_title = 0x7f1219f1;
    public static int route_setting_drive_theme_yellow = 0x7f1219f2;
    public static int route_setting_hud = 0x7f1219f3;
    public static int route_setting_hud_on = 0x7f1219f4;
    public static int route_setting_night_mode_always = 0x7f1219f5;
    public static int route_setting_night_mode_auto = 0x7f1219f6;
    public static int route_setting_night_mode_none = 0x7f1219f7;
    public static int route_setting_night_mode_title = 0x7f1219f8;
    public static int route_setting_title = 0x7f1219f9;
    public static int route_setting_traffic = 0x7f1219fa;
    /**
     * The 43 search_ fields span 0x7f121a27 to 0x7f121a73, a range of 77 values, so 34 numbers
     * inside it belong to no field. The first gap comes straight away: 0x7f121a28 lies between
     * search_around_title and search_btn_dest.
     */
    public static int search_around_title = 0x7f121a27;
    public static int search_btn_dest = 0x7f121a29;
    public static int search_btn_more = 0x7f121a2a;
    public static int search_btn_save = 0x7f121a2b;
    public static int search_btn_saved = 0x7f121a2c;
    public static int search_btn_via = 0x7f121a2d;
    /**
     * search_charger is a prefix of the next three names, so it comes first. The '_' in "charger_"
     * sorts below 't', which places all three before search_chargertype_tag_rapid at 0x7f121a46.
     */
    public static int search_charger = 0x7f121a42;
    public static int search_charger_available_format = 0x7f121a43;
    public static int search_charger_format = 0x7f121a44;
    public static int search_charger_time = 0x7f121a45;
    public static int search_chargertype_tag_rapid = 0x7f121a46;
    public static int search_chargertype_tag_slow = 0x7f121a47;
    public static int search_distance_from_destination = 0x7f121a48;
    public static int search_favorite = 0x7f121a49;
    public static int search_fueltype_tag_diesel = 0x7f121a4a;
    public static int search_fueltype_tag_gasoline = 0x7f121a4b;
    public static int search_fueltype_tag_lpg = 0x7f121a4c;
    public static int search_fueltype_tag_premium = 0x7f121a4d;
    public static int search_none = 0x7f121a50;
    public static int search_oil = 0x7f121a51;
    public static int search_parking = 0x7f121a59;
    public static int search_parking_available = 0x7f121a5a;
    public static int search_parking_charge = 0x7f121a5b;
    public static int search_restaurant = 0x7f121a5f;
    public static int search_tag_car_maint = 0x7f121a61;
    public static int search_tag_car_wash = 0x7f121a62;
    public static int search_tag_cvs = 0x7f121a63;
    public static int search_tag_electric_charger_total = 0x7f121a64;
    public static int search_tag_electric_rapid_available = 0x7f121a65;
    public static int search_tag_lowest_price = 0x7f121a66;
    /**
     * The three lowest_price_ variants after search_tag_lowest_price are consecutive, 0x7f121a67
     * to 0x7f121a69. by_walk_first and by_walk_second come before in20 because 'b' sorts below
     * 'i'.
     */
    public static int search_tag_lowest_price_by_walk_first = 0x7f121a67;
    public static int search_tag_lowest_price_by_walk_second = 0x7f121a68;
    public static int search_tag_lowest_price_in20 = 0x7f121a69;
    public static int search_tag_nearest = 0x7f121a6a;
    public static int search_tag_open_24 = 0x7f121a6b;
    public static int search_tag_public_parkinglot = 0x7f121a6c;
    public static int search_tag_self = 0x7f121a6d;
    public static int search_tag_t_parking_electronic = 0x7f121a6e;
    public static int search_tag_t_parking_lot = 0x7f121a6f;
    public static int search_tag_t_parking_pass = 0x7f121a70;
    public static int search_tag_t_parking_ticket = 0x7f121a71;
    public static int search_title_dest = 0x7f121a72;
    public static int search_title_route = 0x7f121a73;
    /**
     * section_continue, 0x7f121a77, sorts after all search_ fields ("sec" > "sea") and before
     * every setting_ field ('c' < 't'). The values between it and its neighbours belong to no
     * field.
     */
    public static int section_continue = 0x7f121a77;
    public static int setting_another_route = 0x7f121a7c;
    public static int setting_cancel_via = 0x7f121a7d;
    public static int setting_device_volume = 0x7f121a7e;
    public static int setting_finish_drive = 0x7f121a7f;
    public static int setting_notice_arrive = 0x7f121a81;
    public static int setting_notice_current_location = 0x7f121a82;
    public static int setting_report_error = 0x7f121a83;
    public static int setting_route_setting = 0x7f121a84;
    public static int setting_route_volume = 0x7f121a85;
    public static int setting_sound_ducking = 0x7f121a86;
    public static int setting_sound_setting = 0x7f121a87;
    public static int setting_sound_simple_guide = 0x7f121a88;
    /**
     * The two fields ending in _0 are the last setting_ values, 0x7f121a89 and 0x7f121a8a. device
     * sorts before route, so the two values rise in that order.
     */
    public static int setting_volume_device_0 = 0x7f121a89;
    public static int setting_volume_route_0 = 0x7f121a8a;
    /**
     * The 51 sign_ fields span 0x7f121aa0 to 0x7f121ad7. After this first field the values skip
     * 0x7f121aa1 through 0x7f121aa5, and the remaining fifty are consecutive from 0x7f121aa6.
     */
    public static int sign_animals_appear_caution = 0x7f121aa0;
    public static int sign_boxed_speed_violation_camera = 0x7f121aa6;
    public static int sign_buslane_and_speed_violation_camera = 0x7f121aa7;
    public static int sign_buslane_violation_camera = 0x7f121aa8;
    public static int sign_car_accident_pos = 0x7f121aa9;
    public static int sign_cargo_violation_camera = 0x7f121aaa;
    public static int sign_caution_signals = 0x7f121aab;
    public static int sign_children_accident_pos = 0x7f121aac;
    public static int sign_children_protection_zone = 0x7f121aad;
    public static int sign_cut_in_violation_camera = 0x7f121aae;
    public static int sign_driving_lane_violation_camera = 0x7f121aaf;
    public static int sign_drowsy_driving_accident_pos = 0x7f121ab0;
    public static int sign_falling_caution = 0x7f121ab1;
    public static int sign_falling_rocks_area = 0x7f121ab2;
    public static int sign_fog_area = 0x7f121ab3;
    public static int sign_fog_area_live = 0x7f121ab4;
    public static int sign_frozen_area_live = 0x7f121ab5;
    public static int sign_frozen_road = 0x7f121ab6;
    public static int sign_height_limit_pos = 0x7f121ab7;
    public static int sign_hump = 0x7f121ab8;
    public static int sign_land_change_violation_section_in_camera = 0x7f121ab9;
    public static int sign_land_change_violation_section_out_camera = 0x7f121aba;
    public static int sign_lane_and_speed_violation_camera = 0x7f121abb;
    public static int sign_movable_speed_violation_camera = 0x7f121abc;
    public static int sign_one_tolling_gate = 0x7f121abd;
    public static int sign_overload_violation_camera = 0x7f121abe;
    public static int sign_parking_violation_camera = 0x7f121abf;
    public static int sign_pedestrian_accident_pos = 0x7f121ac0;
    public static int sign_railroad_crossing = 0x7f121ac1;
    public static int sign_rest_area = 0x7f121ac2;
    public static int sign_road_narrows = 0x7f121ac3;
    public static int sign_seat_belt_violation_camera = 0x7f121ac4;
    public static int sign_sharp_turn_section = 0x7f121ac5;
    public static int sign_shoulder_lane_violation_camera = 0x7f121ac6;
    /**
     * Both signal_and_speed_violation fields share a prefix. barckward_camera takes the lower
     * value, 0x7f121ac7, because 'b' sorts below 'c'.
     */
    public static int sign_signal_and_speed_violation_barckward_camera = 0x7f121ac7;
    public static int sign_signal_and_speed_violation_camera = 0x7f121ac8;
    public static int sign_signal_violation_camera = 0x7f121ac9;
    public static int sign_slipping_road = 0x7f121aca;
    public static int sign_speed_violation_backward_camera = 0x7f121acb;
    public static int sign_speed_violation_camera = 0x7f121acc;
    /**
     * speed_violation_section is a prefix of the four names after it, so it comes first. in_camera
     * then precedes in_only_camera, since 'c' is below 'o', and the out_ pair repeats that order.
     */
    public static int sign_speed_violation_section = 0x7f121acd;
    public static int sign_speed_violation_section_in_camera = 0x7f121ace;
    public static int sign_speed_violation_section_in_only_camera = 0x7f121acf;
    public static int sign_speed_violation_section_out_camera = 0x7f121ad0;
    public static int sign_speed_violation_section_out_only_camera = 0x7f121ad1;
    public static int sign_steep_downhill_section = 0x7f121ad2;
    public static int sign_traffic_accident_pos = 0x7f121ad3;
    public static int sign_traffic_collection_camera = 0x7f121ad4;
    public static int sign_uphill_section = 0x7f121ad5;
    public static int sign_violation_camera = 0x7f121ad6;
    public static int sign_weight_limit_pos = 0x7f121ad7;
    /**
     * The 42 toast_ fields span 0x7f121cde to 0x7f121d08 with a single gap: 0x7f121ce0, between
     * toast_bus_lane_enable and toast_drive_blackbox_error, belongs to no field.
     */
    public static int toast_bus_lane_disable = 0x7f121cde;
    public static int toast_bus_lane_enable = 0x7f121cdf;
    public static int toast_drive_blackbox_error = 0x7f121ce1;
    public static int toast_drive_blackbox_start = 0x7f121ce2;
    public static int toast_drive_blackbox_stop = 0x7f121ce3;
    public static int toast_drive_blackbox_stop_teltevio = 0x7f121ce4;
    public static int toast_drive_broken_away = 0x7f121ce5;
    public static int toast_drive_change_biz_drive = 0x7f121ce6;
    public static int toast_drive_change_goal = 0x7f121ce7;
    public static int toast_drive_change_voice = 0x7f121ce8;
    public static int toast_drive_check_in_review = 0x7f121ce9;
    public static int toast_drive_choonsik_theme_error = 0x7f121cea;
    public static int toast_drive_continue_route = 0x7f121ceb;
    public static int toast_drive_continue_route_no_way = 0x7f121cec;
    public static int toast_drive_device_volume_off = 0x7f121ced;
    public static int toast_drive_download_voice = 0x7f121cee;
    public static int toast_drive_error = 0x7f121cef;
    public static int toast_drive_error_report = 0x7f121cf0;
    public static int toast_drive_error_report_uplus = 0x7f121cf1;
    public static int toast_drive_fail_regist_goal = 0x7f121cf2;
    public static int toast_drive_fail_remove_goal = 0x7f121cf3;
    public static int toast_drive_fin_description = 0x7f121cf4;
    public static int toast_drive_fin_string = 0x7f121cf5;
    public static int toast_drive_finish_biz_drive = 0x7f121cf6;
    public static int toast_drive_gps_abusing = 0x7f121cf7;
    public static int toast_drive_insurance_off_drive = 0x7f121cf8;
    public static int toast_drive_insurance_off_safety = 0x7f121cf9;
    public static int toast_drive_insurance_start = 0x7f121cfa;
    public static int toast_drive_jordi_theme_error = 0x7f121cfb;
    public static int toast_drive_new_route = 0x7f121cfc;
    public static int toast_drive_new_route_multi_route = 0x7f121cfd;
    public static int toast_drive_new_route_multi_route_for_prefer = 0x7f121cfe;
    public static int toast_drive_route_volume_off = 0x7f121cff;
    public static int toast_drive_school_zone = 0x7f121d00;
    /**
     * This name ends like sign_speed_violation_section_in_only_camera, but the values differ:
     * 0x7f121d01 here and 0x7f121acf there. The two fields are not interchangeable by value.
     */
    public static int toast_drive_speed_violation_section_in_only_camera = 0x7f121d01;
    public static int toast_drive_success_regist_goal = 0x7f121d02;
    public static int toast_drive_success_remove_goal = 0x7f121d03;
    public static int toast_drive_theme_deprecated_error = 0x7f121d04;
    public static int toast_drive_via_add_route = 0x7f121d05;
    public static int toast_drive_via_add_with_remain_info = 0x7f121d06;
    public static int toast_drive_via_remove_route = 0x7f121d07;
    public static int toast_drive_yugo_change = 0x7f121d08;
    /**
     * The eight yugo_ fields close the table with consecutive values, 0x7f122179 to 0x7f122180.
     * This run sorts last because 'y' follows 't' of toast_.
     */
    public static int yugo_endless = 0x7f122179;
    public static int yugo_passed = 0x7f12217a;
    public static int yugo_passed_close_window = 0x7f12217b;
    public static int yugo_type_accident = 0x7f12217c;
    public static int yugo_type_construction = 0x7f12217d;
    public static int yugo_type_control = 0x7f12217e;
    public static int yugo_type_festival = 0x7f12217f;
    /**
     * This is the highest value in the table, with low 16 bits 0x2180. Any int above 0x7f122180,
     * like any int below 0x7f120451, matches no field here.
     */
    public static int yugo_type_weather = 0x7f122180;
}
